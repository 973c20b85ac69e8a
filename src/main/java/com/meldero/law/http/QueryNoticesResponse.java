/*
 * Parses a notices reply into a NoticesInfo that always carries the result value. On success the
 * NoticesInfo also gets a sync flag and a list of push messages, built one per element of the
 * "notices" array read from the reply data.
 */
package com.meldero.law.http;

import com.meldero.law.im.interfaces.IPushMessageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知有消息
 */
public class QueryNoticesResponse extends JSONResponse {
	private NoticesInfo noticesInfo = new NoticesInfo();

	public NoticesInfo getNoticesInfo() {
		return noticesInfo;
	}

	public QueryNoticesResponse(String jobj) {
		super(jobj);
		// The result is copied before the success check, so callers can inspect a failed reply's
		// result through the same NoticesInfo.
		noticesInfo.setResult(this.getResult());
		if (isSuccess()) {
			noticesInfo.setSync(this.getBooleanFromData("sync"));
			List<IPushMessageHelper.PNCPushMessage> noticesList = new ArrayList<IPushMessageHelper.PNCPushMessage>();
			JSONArray jsonArray = this.getJSONArrayFromData("notices");
			IPushMessageHelper.PNCPushMessage entity;

			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					entity = new IPushMessageHelper.PNCPushMessage();
					JSONObject object = jsonArray.getJSONObject(i);

					entity.setMessageId(object.getInt("id"));
					entity.setMessageTitle(object.getString("title"));
					entity.setMessageContent(object.getString("context"));
					// pushTime is read as a long, and the message content comes from the "context"
					// key.
					entity.setMessagePushTime(object.getLong("pushTime"));

					noticesList.add(entity);
				}
				// The list is attached only after every element has parsed. If any element throws,
				// the catch leaves the push message list unset, and the entries already read are
				// dropped.
				noticesInfo.setPushMessageList(noticesList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
