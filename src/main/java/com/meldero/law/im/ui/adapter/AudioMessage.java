/*
 * A voice message whose content is a JSON object with filePath and duration. It is parsed from a
 * PNCMessage on construction and rebuilt from the fields on each getMessageContent call.
 */
package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioMessage extends TypedFileMessage {

	public static final String AUDIO_FILE_PATH = "filePath";
	
	public static final String AUDIO_DURATION = "duration";

	private int duration;

	public AudioMessage() {

	}

	public AudioMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		// Runs after the base constructor has copied the header fields.
		parseFrom(pncMessage.getMessageContent());
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	private String toJSON() {
		JSONObject jobj;
		try {
			jobj = new JSONObject();
			jobj.put(AUDIO_FILE_PATH, getFilePath());
			jobj.put(AUDIO_DURATION, getDuration());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return jobj.toString();
	}

	/**
	 * On a parse error, fields already set stay: content with filePath but no duration updates the
	 * path and leaves duration unchanged. Returns this so calls can be chained.
	 */
	public AudioMessage parseFrom(String messageContent) {
		try {
			JSONObject jobj = new JSONObject(messageContent);
			setFilePath(jobj.getString(AUDIO_FILE_PATH));
			setDuration(jobj.getInt(AUDIO_DURATION));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public String getMessageContent() {
		// Not cached; reflects the current file path and duration, or null if building the JSON
		// fails.
		return toJSON();
	}

	@Override
	public int getMessageType() {
		// 语音消息类型
		return IMessageHelper.TYPE_AUDIO;
	}

}
