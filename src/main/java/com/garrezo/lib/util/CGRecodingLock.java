package com.garrezo.lib.util;

/**
 * Process-wide mark that a recording holds the microphone. A recorder locks it when it starts
 * and unlocks it when it ends, possibly from another thread (a recorder's own thread, native
 * callbacks), so it is a flag rather than a thread-owned lock, and lock() never blocks.
 */
public class CGRecodingLock {

	private static boolean sLocked = false;

	public static synchronized void lock() {
		sLocked = true;
	}

	public static synchronized void unlock() {
		sLocked = false;
	}
}
