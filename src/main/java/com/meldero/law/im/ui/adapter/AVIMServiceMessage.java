/*
 * A chat message describing a service. getContent returns the raw content string, and toJSON
 * builds a separate JSON object from the type marker and the six service fields. setAttrs merges
 * name, avatar and uid into the content JSON and getAttrs reads them back only when all three
 * exist. Because of this, the content must be a JSON object string before either of these is used.
 */
package com.meldero.law.im.ui.adapter;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMServiceMessage extends AVIMMessage {

    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "service";

    public static final String SERVICE_ID = "serviceId";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String SERVICE_PROMOTION_TYPE = "servicePromotionType";
    public static final String SERVICE_LOGO_URL = "serviceLogoUrl";
    public static final String SERVICE_NAME = "serviceName";
    public static final String SERVICE_DESCRIPTION = "serviceDescription";

	public static final String NAME = "name";
	public static final String AVATAR = "avatar";
	public static final String UID = "uid";

	private String serviceContent;
	/**
	 * The int fields default to 0, so toJSON writes 0 for any that were never set.
	 */
	private int serviceId;
	private int serviceType;
	private int servicePromotionType;
	private String serviceLogoUrl;
	private String serviceName;
	private String serviceDescripttion;

	public AVIMServiceMessage() {
	}

	public AVIMServiceMessage(String messageContent) {
		setServiceContent(messageContent);
	}

    /**
     * A null map leaves the content unchanged. If the content does not parse, the exception is
     * printed and the content is kept. Keys missing from the map are looked up as null before
     * being put.
     */
    public void setAttrs(Map<String, Object> attrs) {
        if (attrs != null) {
            try {
                JSONObject jobj = new JSONObject(getServiceContent());
                jobj.put(NAME, attrs.get(NAME));
                jobj.put(AVATAR, attrs.get(AVATAR));
                jobj.put(UID, attrs.get(UID));
                this.serviceContent = jobj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a map only when name, avatar and uid are all in the content. Example:
     * {"name":"A","avatar":"x","uid":7} gives three entries, and the same without uid gives null.
     * Content that does not parse also gives null.
     */
    public Map<String, Object> getAttrs() {
        JSONObject jobj;
        Map<String, Object> attrs;
        try {
            jobj = new JSONObject(getServiceContent());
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

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getServicePromotionType() {
		return servicePromotionType;
	}

	public void setServicePromotionType(int servicePromotionType) {
		this.servicePromotionType = servicePromotionType;
	}

	public String getServiceLogoUrl() {
		return serviceLogoUrl;
	}

	public void setServiceLogoUrl(String serviceLogoUrl) {
		this.serviceLogoUrl = serviceLogoUrl;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceDescripttion() {
		return serviceDescripttion;
	}

	public void setServiceDescripttion(String serviceDescripttion) {
		this.serviceDescripttion = serviceDescripttion;
	}

	@Override
	public String getContent() {
		return getServiceContent();
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String messageContent) {
		this.serviceContent = messageContent;
	}

    /**
     * Writes the type marker first, then the six service fields. The result leaves out the content
     * and its attrs. Returns null if building it throws.
     */
    public String toJSON() {
        JSONObject jobj;
        try {
            jobj = new JSONObject();
            // Unlike the consultation message, the type marker here goes under TYPE_KEY.
            jobj.put(TYPE_KEY, TYPE_VALUE);
            jobj.put(SERVICE_ID, getServiceId());
            jobj.put(SERVICE_TYPE, getServiceType());
            jobj.put(SERVICE_PROMOTION_TYPE, getServicePromotionType());
            jobj.put(SERVICE_LOGO_URL, getServiceLogoUrl());
            jobj.put(SERVICE_NAME, getServiceName());
            jobj.put(SERVICE_DESCRIPTION, getServiceDescripttion());
        } catch (JSONException e) {
            return null;
        }

        return jobj.toString();
    }
}
