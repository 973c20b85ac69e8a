/*
 * Result of a request: the name it came from and its text.
 */
package org.cybelix.dxhr;

/**
 * Network response.
 * 
 */
public interface DXResponse {

    public String getRequestName();

    public String getResponseString();


}
