/*
 * Handler for the "consultation" command. It keeps the whole JSON message and forwards it to the
 * callback together with the command name.
 */
package com.meldero.law.diablo;

import android.content.Context;

import org.json.JSONObject;

public class ConsultationExecutor extends AbsSystemCommandExecutor {
	// 咨询相关
	public static final String CMD = "consultation";
	public static final String KEY_CONSULTATION_STATE = "consultationState";

	/**
	 * Consultation state codes 0 to 4, read from the message under KEY_CONSULTATION_STATE by
	 * whoever handles the callback.
	 */
	public static final int STATE_USER_START = 0;
	public static final int STATE_USER_CANCEL = 1;
	public static final int STATE_LAWYER_CONFIRM = 2;
	public static final int STATE_LAWYER_REJECT = 3;
	public static final int STATE_LAWYER_END_CONSULTATION = 4;
	private int consultationState = STATE_USER_START;

	/**
	 * Null until the first message arrives; each later message replaces it.
	 */
	JSONObject json;

	public ConsultationExecutor(Context context) {
		super(context, CMD);
	}

	@Override
	protected void handleSystemMessage(JSONObject jobj) {
		json = jobj;
	}

	@Override
	protected void execute() {
		if (getOnExecuteCommandCallback() != null) {
			getOnExecuteCommandCallback().execute(getCommand(), json);
		}
	}
}
