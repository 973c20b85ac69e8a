package org.cybelix.dxhr;

/**
 * Get method request.
 * 
 */
public class DXGet extends DXRequestImpl {

    /**
     * Create a GET request with url.
     * 
     * @param baseURL
     *            base url
     */
    public DXGet(String baseURL) {
        super();
        setRequestUrl(baseURL);
        // addParam without an explicit method then puts parameters into the query string.
        setMethod("GET");
    }

}
