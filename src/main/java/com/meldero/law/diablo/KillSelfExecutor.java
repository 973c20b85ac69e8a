/*
 * Handler for the "kill" command. handleSystemMessage stores the message's target and timestamp,
 * and execute fires the callback only when the message is aimed at the current user and is newer
 * than that user's stored timestamp.
 */
package com.meldero.law.diablo;

import android.content.Context;
import android.util.Log;

import com.meldero.law.AppDelegate;
import com.meldero.law.utils.CGUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class KillSelfExecutor extends AbsSystemCommandExecutor {

	public static final String CMD = "kill";
	public static final String TARGET = "target";
	public static final String TIMESTEMP = "timestamp";

	private String target;
	private long timestamp;

	public KillSelfExecutor(Context context) {
		super(context, CMD);
	}

	public String getTarget() {
		return target;
	}

	private void setTarget(String target) {
		this.target = target;
	}

	public long getTimestamp() {
		return timestamp;
	}

	private void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void handleSystemMessage(JSONObject jobj) {
		// If "target" is missing, neither field changes; if only "timestamp" is missing, the
		// target updates but the previous timestamp remains.
		try {
			setTarget(jobj.getString(TARGET));
			setTimestamp(jobj.getLong(TIMESTEMP));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void execute() {

		// Both conditions must hold. For example, a message with timestamp 200 and a target equal
		// to the user's LeanId fires when the stored user timestamp is 150, and does nothing when
		// it is 200 or higher.
		if (getTimestamp() > AppDelegate.getInstance().getAccountManager().getUserInfo().getTimestamp()
				&& getTarget().equals(AppDelegate.getInstance().getAccountManager().getUserInfo().getLeanId())) {
			Log.w("IMProxy_diablo", "receive system cmd: " + "\"" + getCommand() + "\"" + " at: "
					+ CGUtil.formatTime(getContext(), getTimestamp(), 0x06));
			if (getOnExecuteCommandCallback() != null) {
				getOnExecuteCommandCallback().execute(getCommand(), null);
			}
		}
	}
}
