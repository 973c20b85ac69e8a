/*
 * Base for a handler bound to one command name. It keeps that name, an Android Context and an
 * optional callback. The dispatcher first passes the parsed JSON to handleSystemMessage, which
 * subclasses may override to capture the payload, and then calls execute, which subclasses
 * implement to notify the callback.
 */
package com.meldero.law.diablo;

import android.content.Context;

import org.json.JSONObject;

public abstract class AbsSystemCommandExecutor {

	private String cmd;

	/**
	 * Fully qualified to mean the nested callback interface below, not the package-level
	 * ISystemCommandExecutor with the same simple name.
	 */
	private com.meldero.law.diablo.AbsSystemCommandExecutor.ISystemCommandExecutor systemCommandExecutor;

	private Context context;

	protected abstract void execute();

	public AbsSystemCommandExecutor(Context context) {
		this(context, null, null);
	}

	public AbsSystemCommandExecutor(Context context, String cmd) {
		this(context, cmd, null);
	}

	public AbsSystemCommandExecutor(Context context, String cmd, ISystemCommandExecutor systemCommandExecutor) {
		setCommand(cmd);
		setContext(context);
		setDefaultSystemCommandExecutor(systemCommandExecutor);
	}

	protected Context getContext() {
		return context;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * BaseDiablo.getExecutor matches incoming commands against this value, so an executor with a
	 * null command is never found.
	 */
	protected String getCommand() {
		return cmd;
	}

	private void setCommand(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * Null unless set through the three-argument constructor or setDefaultSystemCommandExecutor,
	 * so subclasses check it before calling.
	 */
	protected ISystemCommandExecutor getOnExecuteCommandCallback() {
		return systemCommandExecutor;
	}

	public void setDefaultSystemCommandExecutor(ISystemCommandExecutor systemCommandExecutor) {
		this.systemCommandExecutor = systemCommandExecutor;
	}

	protected void handleSystemMessage(JSONObject jobj) {
	};

	public interface ISystemCommandExecutor {
		void execute(String cmd, JSONObject json);
	}

}
