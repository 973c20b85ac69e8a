/*
 * Contract for an HTTP request. Parameters are set and read by name, start runs the request and
 * returns its response, and startAsyn hands the response to a callback.
 */
package org.cybelix.dxhr;

import java.io.IOException;

public interface DXRequest {

    public void setParameterValue(String param, String value);

    public String getParameterValue(String param);

    public int getErrorCode();

    public String getRequestName();

    public DXResponse start() throws IOException;

    public void startAsyn(DXRequestCallback callback) throws IOException;

    public String getMethod();

    public String getRequestURL();

    public void setTimeout(int timeout);

    public String getFullUrl();
}
