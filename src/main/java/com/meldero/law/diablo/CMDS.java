/*
 * Holds the wire string for each command; KILL maps to "kill", the same string as
 * KillSelfExecutor.CMD.
 */
package com.meldero.law.diablo;

public enum CMDS {
	KILL("kill");
	private String cmd;

	private CMDS(String cmd) {
		this.cmd = cmd;
	}

	public String getCmd() {
		return cmd;
	}

}
