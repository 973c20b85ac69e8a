/*
 * Holds a binary response body. The string constructor always throws, so only the byte-array
 * constructor builds instances. Both inherited getters return null, leaving getRawData as the way
 * to read the data.
 */
package org.cybelix.dxhr;

public class DxRawResponse extends DXResponseImpl {

    private byte[] rawData;

    public DxRawResponse(String requestName, String responseString) {
        super(requestName, responseString);
        // The superclass fields are set before the throw, but no object ever escapes.
        throw new RuntimeException("Method not supposed to use.");
    }

    public DxRawResponse(String requestName, byte[] rawData) {
        super(requestName, null);
        this.rawData = rawData;
    }

    @Override
    public String getRequestName() {
        return null;
    }

    @Override
    public String getResponseString() {
        return null;
    }
    
    public byte[] getRawData(){
        return rawData;
    }

}
