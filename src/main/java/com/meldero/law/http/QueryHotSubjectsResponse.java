/*
 * Turns a reply's "data" array into a list of ItemIdValuePair entries. Each entry wraps an
 * IdValuePair that holds the element's "id" as an int and its "name" as the value.
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryHotSubjectsResponse
 * @功能描述: 得到热门话题
 */
public class QueryHotSubjectsResponse extends JSONResponse{
	/**
	 * 热门话题列表集合
	 */
	List<ItemIdValuePair> domainList;
	
	/**
	 * 
	 * @return 获取热门话题集合
	 */
	public List<ItemIdValuePair> getDomainList() {
		// Null unless the reply was a success, because the list is only created inside the success
		// branch.
		return domainList;
	}

	public QueryHotSubjectsResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			domainList = new LinkedList<ItemIdValuePair>();
			//{"result":"success","data":[{"id":2,"name":"债务纠纷"}
			JSONArray mDomainArray = this.getArray("data");
			// One try wraps the whole loop, so the first element missing "id" or "name" silently
			// ends parsing. The list then keeps only the entries before it; for example, a bad
			// third element leaves two entries.
			try {
				for (int i = 0; i < mDomainArray.length(); i++) {
				
					// Each element must be a JSON object for this cast; only JSONException is
					// caught below.
					JSONObject mJsonObject = (JSONObject) mDomainArray.get(i);
					//新建 ID 值对
					ItemIdValuePair.IdValuePair mDomain = new ItemIdValuePair.IdValuePair();
					// 设置ID 和 域值
					mDomain.setId(mJsonObject.getInt("id"));
					mDomain.setValue(mJsonObject.getString("name"));
					// 加入到法律问题列表中
					domainList.add(new ItemIdValuePair(mDomain));
				}
			} catch (JSONException e) {
			}
		}
		
	}
}
