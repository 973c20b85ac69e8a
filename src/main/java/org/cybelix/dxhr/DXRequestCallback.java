/*
 * Receives a finished request together with the response it produced.
 */
package org.cybelix.dxhr;

public interface DXRequestCallback {

    public void onRequestCallback(DXRequest request, DXResponse response);
}
