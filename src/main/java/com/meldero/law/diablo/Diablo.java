/*
 * Process-wide singleton dispatcher. It parses a raw JSON message, uses its "shell" field as the
 * command name to find a registered executor, then runs that executor.
 */
package com.meldero.law.diablo;

import org.json.JSONException;
import org.json.JSONObject;

public class Diablo extends BaseDiablo {

	private static Diablo diablo;

	public static final String TAG = Diablo.class.getSimpleName();

	public static final String DIABLO = "diablo";

	public static final String SHELL = "shell";

	private Diablo() {
	};

	/**
	 * Builds the instance lazily on the first call and returns that same instance on every later
	 * call.
	 */
	public static Diablo getDiablo() {
		if (diablo == null) {
			diablo = new Diablo();
		}
		return diablo;
	}

	/**
	 * Example: {"shell":"kill","target":"u1","timestamp":5} reaches KillSelfExecutor. Messages
	 * with no "shell" field or an unregistered command are ignored, and malformed JSON is only
	 * logged.
	 */
	public void handleSystemMessage(String message) {
		try {
			final JSONObject jobj = new JSONObject(message);
			if (jobj.has(SHELL)) {
				final AbsSystemCommandExecutor command = getExecutor(jobj.getString(SHELL));
				if (command != null) {
					// Must run before execute, because executors build their callback arguments
					// from the payload stored here.
					command.handleSystemMessage(jobj);
					command.execute();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 
}
