/*
 * Contract for an object that reports its command string and runs it.
 */
package com.meldero.law.diablo;

public interface ISystemCommandExecutor {

	public String getCommand();

	public void execute();
}
