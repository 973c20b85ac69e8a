/*
 * Carries a service card in a chat message as JSON. The PNCMessage constructor parses the message
 * content into six fields, and getMessageContent rebuilds a JSON string from those fields with an
 * added type entry of service. Parsing stops at the first missing required key, so later fields
 * stay unset.
 */
package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMessage extends TypedMessageV3 {
	private int serviceId;
	private int serviceType;
	private int servicePromotionType;
	private String serviceLogoUrl;
	private String serviceName;
	private String serviceDescripttion;

	public static final String SERVICE_ID = "serviceId";
	public static final String SERVICE_TYPE = "serviceType";
	public static final String SERVICE_PROMOTION_TYPE = "servicePromotionType";
	public static final String SERVICE_LOGO_URL = "serviceLogoUrl";
	public static final String SERVICE_NAME = "serviceName";
	public static final String SERVICE_DESCRIPTION = "serviceDescription";

	/**
	 * Written by toJSON but never read back by parseFrom.
	 */
	private static final String TYPE_KEY = "type";
	private static final String TYPE_VALUE = "service";

	public ServiceMessage() {
		super();
	}

	public ServiceMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		this.parseFrom(pncMessage.getMessageContent());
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

	/**
	 * Returns null if building the object throws JSONException. A null logo, name or description
	 * is left out of the output, because JSONObject.put with a null value removes the key. Reading
	 * such output with parseFrom would then stop at that key.
	 */
	private String toJSON() {
		JSONObject jobj;
		try {
			jobj = new JSONObject();
			jobj.put(TYPE_KEY, TYPE_VALUE);
			jobj.put(SERVICE_ID, getServiceId());
			jobj.put(SERVICE_TYPE, getServiceType());
			jobj.put(SERVICE_PROMOTION_TYPE, getServicePromotionType());
			jobj.put(SERVICE_LOGO_URL, getServiceLogoUrl());
			jobj.put(SERVICE_NAME, getServiceName());
			jobj.put(SERVICE_DESCRIPTION, getServiceDescripttion());
		} catch (JSONException jex) {
			return null;
		}
		return jobj.toString();
	}
	
	/**
	 * serviceId, logo, name and description are required and read in that order; serviceType and
	 * servicePromotionType are optional and keep their current values when absent. A JSONException
	 * is printed and swallowed, so a missing serviceName leaves the id and logo set but the name
	 * and description unchanged. A null messageContent throws NullPointerException, which is not
	 * caught.
	 */
	public ServiceMessage parseFrom(String messageContent) {
		try {
			JSONObject jobj = new JSONObject(messageContent.toString());
			this.setServiceId(jobj.getInt(SERVICE_ID));
			if( jobj.has(SERVICE_TYPE) )
				this.setServiceType(jobj.getInt(SERVICE_TYPE));
			if( jobj.has(SERVICE_PROMOTION_TYPE) )
				this.setServicePromotionType(jobj.getInt(SERVICE_PROMOTION_TYPE));
			this.setServiceLogoUrl(jobj.getString(SERVICE_LOGO_URL));
			this.setServiceName(jobj.getString(SERVICE_NAME));
			this.setServiceDescripttion(jobj.getString(SERVICE_DESCRIPTION));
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
		return IMessageHelper.TYPE_SERVICE;
	}

}
