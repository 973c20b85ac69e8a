/*
 * Builds a consultation message for an id and state, with the current user's LeanCloud id as
 * sender, and sends it on the conversation given by talkId through the shared IM proxy.
 */
package com.meldero.law.services;

import com.meldero.law.AppDelegate;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.AVIMConsultationMessage;

public class ConsultationHelper {
	 public static void operateConsultation(int consultationId,String talkId, int state) {
		final IMProxyImplV3 proxy = IMProxyImplV3.getProxy();
		AVIMConsultationMessage avimMsg = proxy.buildConsultationMessage(consultationId, state,
				AppDelegate.getInstance().getSharedPreference().getLeanCloudId());
		// Any exception from the send is printed and not rethrown, so the method returns normally
		// whether or not the send succeeds.
		try {
			proxy.sendCustomAVIMMessageg(talkId, avimMsg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
