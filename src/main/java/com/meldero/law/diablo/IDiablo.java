/*
 * Registry contract: register an executor, remove one by command name, or clear all of them.
 */
package com.meldero.law.diablo;

public interface IDiablo {

	public void create(AbsSystemCommandExecutor executor);

	public void destroy(String cmd);

	public void destroyAll();

}
