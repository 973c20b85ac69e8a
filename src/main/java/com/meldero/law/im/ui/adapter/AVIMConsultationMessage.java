/*
 * A chat message carrying a consultation. getContent returns the raw content string, while toJSON
 * builds a separate JSON object from the shell marker, lean id, consultation id and state.
 * setAttrs merges name, avatar and uid into the content JSON and getAttrs reads them back, so both
 * expect the content to be a JSON object string.
 */
package com.meldero.law.im.ui.adapter;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMConsultationMessage extends AVIMMessage {
    public static final String TYPE_VALUE = "consultation";

    public static final String TYPE_KEY = "type";
    /**
     * toJSON writes TYPE_VALUE under this key; TYPE_KEY is not written by toJSON.
     */
    public static final String KEY_SHELL = "shell";

    public static final String CONSULTATION_ID = "consultationId";
    public static final String CONSULTATION_STATE = "consultationState";
    public static final String LEAD_ID = "leanId";

    public static final String NAME = "name";
    public static final String AVATAR = "avatar";
    public static final String UID = "uid";

	/**
	 * Codes meant for consultationState; setConsultationState accepts any int without checking it
	 * against them.
	 */
	public static final int STATE_USER_START = 0;
	public static final int STATE_USER_CANCEL = 1;
	public static final int STATE_LAWYER_CONFIRM = 2;
	public static final int STATE_LAWYER_REJECT = 3;
	public static final int STATE_LAWYER_END_CONSULTATION = 4;

	private String consultationContent;
	private int consultationId;
	private int consultationState;
	private String leanId;

	public AVIMConsultationMessage() {
	}

	public AVIMConsultationMessage(String messageContent) {
		setConsultationContent(messageContent);
	}

    /**
     * A null map leaves the content unchanged. If the content does not parse, the exception is
     * printed and the content stays as it was. Keys missing from the map are looked up as null
     * before being put.
     */
    public void setAttrs(Map<String, Object> attrs) {
        if (attrs != null) {
            try {
                JSONObject jobj = new JSONObject(getConsultationContent());
                jobj.put(NAME, attrs.get(NAME));
                jobj.put(AVATAR, attrs.get(AVATAR));
                jobj.put(UID, attrs.get(UID));
                this.consultationContent = jobj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All or nothing: a map is returned only when name, avatar and uid are all present. Example:
     * content {"name":"A","avatar":"x"} returns null because uid is missing. Content that does not
     * parse also returns null.
     */
    public Map<String, Object> getAttrs() {
        JSONObject jobj;
        Map<String, Object> attrs;
        try {
            jobj = new JSONObject(getConsultationContent());
            attrs = new HashMap<String, Object>();


            if (jobj.has(NAME)) {
                attrs.put(NAME, jobj.get(NAME));
            } else {
                attrs = null;
                return attrs;
            }

            if (jobj.has(AVATAR)) {
                attrs.put(AVATAR, jobj.get(AVATAR));
            } else {
                attrs = null;
                return attrs;
            }

            if (jobj.has(UID)) {
                attrs.put(UID, jobj.get(UID));
            } else {
                attrs = null;
                return attrs;
            }

        } catch (JSONException e) {
            return null;
        }
        return attrs;
    }

	public String getLeanId() {
		return leanId;
	}

	public void setLeanId(String leanId) {
		this.leanId = leanId;
	}

	public int getConsultationId() {
		return consultationId;
	}

	public void setConsultationId(int consultationId) {
		this.consultationId = consultationId;
	}

	public int getConsultationState() {
		return consultationState;
	}

	public void setConsultationState(int consultationState) {
		this.consultationState = consultationState;
	}

	@Override
	public String getContent() {
		return getConsultationContent();
	}

	public String getConsultationContent() {
		return consultationContent;
	}

	public void setConsultationContent(String messageContent) {
		this.consultationContent = messageContent;
	}

    /**
     * The result holds only the four fields written below, not the content or its attrs. It
     * returns null if building it throws.
     */
    public String toJSON() {
        JSONObject jobj;
        try {
            jobj = new JSONObject();
            jobj.put(KEY_SHELL, TYPE_VALUE);
            jobj.put(LEAD_ID, getLeanId());
            jobj.put(CONSULTATION_ID, getConsultationId());
            jobj.put(CONSULTATION_STATE, getConsultationState());
        } catch (JSONException e) {
            return null;
        }

        return jobj.toString();
    }
}
