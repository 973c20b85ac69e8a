/*
 * Stand-in for the UMeng SDK (com.umeng.socialize.controller.UMServiceFactory): only the members
 * the app calls.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	/**
	 * One service per descriptor, as in the real SDK.
	 */
	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			SERVICES.put(descriptor, service);
		}
		return service;
	}
}
