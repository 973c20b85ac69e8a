/*
 * Parses a successful reply whose data is an array of service entries into a list of
 * LawyerServices, keeping the server's order.
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawyerServicesResponse extends JSONResponse {
    List<LawyerServices> servicesList;

    public List<LawyerServices> getServicesList() {
        return servicesList;
    }

    public LawyerServicesResponse(String response) {
        super(response);
        if (isSuccess()) {
            // The list exists only for code 200; otherwise getServicesList returns null.
            servicesList = new LinkedList<LawyerServices>();
            JSONArray dataArray = getArray("data");
            // A JSON error in any entry ends the loop, and entries already parsed stay in the
            // list; if the third of five lacks "price", the list holds two.
            try {
                for (int i = 0; i < dataArray.length(); i++) {
                    // Each array element is expected to be an object.
                    JSONObject jsonObject = (JSONObject) dataArray.get(i);
                    LawyerServices services = new LawyerServices();
                    services.setId(jsonObject.getInt("id"));
                    services.setName(jsonObject.getString("name"));
                    services.setPrice(jsonObject.getDouble("price"));
                    services.setImg(jsonObject.getString("img"));
                    services.setType(jsonObject.getInt("type"));
                    // state defaults to 5 when the server omits it
                    services.setState(jsonObject.has("state") ? jsonObject.getInt("state") : 5);
                    services.setCreatedAt(jsonObject.getString("createdAt"));
                    servicesList.add(services);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
