package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image message. The content JSON holds the local full-size path and, for received images, the
 * URL it was downloaded from. The thumbnail sits beside the full image with "thumb" in place of
 * "full" in its name.
 */
public class ImageMessage extends TypedFileMessage {

	public static final String IMAGE_FILE_PATH = "filePath";

	public static final String IMAGE_DOWNLOAD_URL = "downloadUrl";

	private String downloadUrl;

	public ImageMessage() {
		super();
	}

	/**
	 * The header comes from the superclass, then path and URL are read from the content JSON.
	 */
	public ImageMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		parseFrom(pncMessage.getMessageContent());
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * "123_full.jpg" gives "123_thumb.jpg". Null while a received image is still downloading.
	 */
	public String getThumbImagePath() {
		String filePath = getFilePath();
		return filePath == null ? null : filePath.replace("full", "thumb");
	}

	/**
	 * A null path or URL leaves out its key.
	 */
	public String toJSON() {
		JSONObject jobj;
		try {
			jobj = new JSONObject();
			jobj.put(IMAGE_FILE_PATH, getFilePath());
			jobj.put(IMAGE_DOWNLOAD_URL, getDownloadUrl());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return jobj.toString();
	}

	/**
	 * Absent keys keep the current values, so a received image whose download has not finished
	 * keeps a null path.
	 */
	public ImageMessage parseFrom(String messageContent) {
		try {
			JSONObject jobj = new JSONObject(messageContent);
			if (jobj.has(IMAGE_FILE_PATH))
				setFilePath(jobj.getString(IMAGE_FILE_PATH));
			if (jobj.has(IMAGE_DOWNLOAD_URL))
				setDownloadUrl(jobj.getString(IMAGE_DOWNLOAD_URL));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public String getMessageContent() {
		return toJSON();
	}

	@Override
	public int getMessageType() {
		// 图片消息类型
		return IMessageHelper.TYPE_IMAGE;
	}

}
