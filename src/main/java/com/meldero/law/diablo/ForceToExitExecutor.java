/*
 * Handler for the "forceToExit" command: it ignores the payload and passes only the command name,
 * with null JSON, to the callback.
 */
package com.meldero.law.diablo;

import android.content.Context;

import org.json.JSONObject;

public class ForceToExitExecutor extends AbsSystemCommandExecutor {

	public static final String CMD = "forceToExit";

	public ForceToExitExecutor(Context context) {
		super(context, CMD);
	}

	@Override
	public void handleSystemMessage(JSONObject jobj) {

	}

	@Override
	public void execute() {
		if (getOnExecuteCommandCallback() != null) {
			getOnExecuteCommandCallback().execute(getCommand(), null);
		}
	}

}
