/*
 * Thread-safe registry of command executors kept in insertion order. Every access to the list
 * synchronizes on the list itself. Lookup by command name scans the list and returns the first
 * executor whose command matches.
 */
package com.meldero.law.diablo;

import java.util.ArrayList;
import java.util.List;

public class BaseDiablo implements IDiablo {

	private List<AbsSystemCommandExecutor> executors;

	public BaseDiablo() {
		executors = new ArrayList<AbsSystemCommandExecutor>();
	}

	@Override
	public void create(AbsSystemCommandExecutor executor) {
		synchronized (executors) {
			executors.add(executor);
		}
	}

	@Override
	public void destroy(String cmd) {
		synchronized (executors) {
			AbsSystemCommandExecutor executor = getExecutor(cmd);
			if (executor != null) {
				executors.remove(executor);
			}
		}
	}

	@Override
	public void destroyAll() {
		synchronized (executors) {
			executors.clear();
		}
	}

	/**
	 * Not synchronized itself; the lookups below call it while already holding the list lock.
	 */
	protected int getExecutorCount() {
		return executors.size();
	}

	/**
	 * Throws NullPointerException for a null cmd, because cmd.equals is called on it directly.
	 */
	public AbsSystemCommandExecutor getExecutor(String cmd) {
		synchronized (executors) {
			int c = getExecutorCount();
			AbsSystemCommandExecutor executor = null;
			for (int i = 0; i < c; i++) {
				executor = getExecutor(i);
				if (executor != null && cmd.equals(executor.getCommand())) {
					return executor;
				}
			}
			return null;
		}
	}

	/**
	 * Returns null instead of throwing for a position outside 0..size-1.
	 */
	protected AbsSystemCommandExecutor getExecutor(int position) {
		synchronized (executors) {
			if (position >= 0 && position < getExecutorCount()) {
				return executors.get(position);
			}
			return null;
		}
	}

}
