package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: SearchUserResponse
 * @功能描述: 根据uid搜索用户或者律师, "data":[{"uid":1,"name":"...","avatar":"...","leanId":"...","role":1}, ...]
 */
public class SearchUserResponse extends JSONResponse {

	/**
	 * Never null, and it stays empty when the reply is not a success.
	 */
	List<SearchedUserInfo> searchedUserInfos = new ArrayList<SearchedUserInfo>();

	public List<SearchedUserInfo> getSearchedUserInfos() {
		return searchedUserInfos;
	}

	public SearchUserResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = getArray("data");
			// Each entry is parsed on its own: one lacking a key is skipped and the rest still
			// load.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject item = array.getJSONObject(i);
					SearchedUserInfo info = new SearchedUserInfo();
					info.setUid(item.getInt("uid"));
					info.setName(item.getString("name"));
					info.setAvatar(item.getString("avatar"));
					info.setLeanId(item.getString("leanId"));
					info.setRole(item.getInt("role"));
					searchedUserInfos.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * One account found by uid; role 1 is a user and 2 a lawyer.
	 */
	public static class SearchedUserInfo {
		private int uid;
		private String name;
		private String avatar;
		private String leanId;
		private int role;

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setLeanId(String leanId) {
			this.leanId = leanId;
		}

		public void setRole(int role) {
			this.role = role;
		}
	}
}
