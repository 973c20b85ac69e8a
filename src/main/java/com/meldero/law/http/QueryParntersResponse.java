/*
 * Turns a partners reply into a Partners object holding the result and a list of PartnerInfo
 * entries, each with a logo, a name and an address.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryParntersResponse
 * @功能描述: 合作伙伴
 */
public class QueryParntersResponse extends JSONResponse {
	private Partners partners = new Partners();

	public Partners getPartners() {
		return partners;
	}

	public QueryParntersResponse(String jobj) {
		super(jobj);
		// The result is recorded before the success check, so it is present even on a failed
		// reply.
		partners.setResult(this.getResult());
		if (isSuccess()) {
			JSONArray jsonArray = this.getArray("data");
			List<PartnerInfo> partnerList = new ArrayList<PartnerInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element has its own try, so an element missing logo, name or address is
				// skipped with a printed trace and the loop continues.
				try {
					PartnerInfo entity = new PartnerInfo();
					entity.setLogo(jsonArray.getJSONObject(i).getString("logo"));
					entity.setName(jsonArray.getJSONObject(i).getString("name"));
					entity.setAddress(jsonArray.getJSONObject(i).getString("address"));
					partnerList.add(entity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The list is attached on every successful reply, even when it is empty or some
			// elements were skipped.
			partners.setPartnerList(partnerList);
		}
	}
}
