package org.cybelix.dxhr;

/**
 * Network response.
 * 
 */
public class DXResponseImpl implements DXResponse {

    private String requestName;

    /**
     * May be null, as DxRawResponse passes null and keeps the bytes separately. Only this field
     * can be replaced after construction.
     */
    private String responseString;

    /**
     * Construct a Response by requestName and response body.
     * 
     * @param requestName
     *            request name from which request.
     * @param responseString
     *            plain text of response.
     */
    public DXResponseImpl(String requestName, String responseString) {
        this.requestName = requestName;
        this.responseString = responseString;
    }

    /**
     * Get requestName
     * 
     * @return request name.
     */
    public String getRequestName() {
        return requestName;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String respString) {
        this.responseString = respString;
    }

}
