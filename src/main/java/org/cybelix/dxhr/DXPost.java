package org.cybelix.dxhr;

/**
 * Post method request.
 * 
 */
public class DXPost extends DXRequestImpl {

    /**
     * Create a POST request with url.
     * 
     * @param baseURL
     *            base url
     */
    public DXPost(String baseURL) {
        super();
        setRequestUrl(baseURL);
        // addParam without an explicit method then puts parameters into the form body.
        setMethod("POST");
    }

}
