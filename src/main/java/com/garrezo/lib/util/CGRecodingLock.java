package com.garrezo.lib.util;

import java.util.concurrent.Semaphore;

/**
 * 进程内的录音锁：同一时间只有一个录音占用麦克风。lock()等到上一个录音unlock()之后才返回；
 * 加锁和解锁可以在不同线程（录音线程加锁，回调线程解锁），所以用信号量而不是ReentrantLock。
 */
public class CGRecodingLock {

	private static final Semaphore sLock = new Semaphore(1);

	public static void lock() {
		sLock.acquireUninterruptibly();
	}

	/**
	 * 没有加锁时调用不做任何事，许可数不会超过1
	 */
	public static synchronized void unlock() {
		if (sLock.availablePermits() == 0) {
			sLock.release();
		}
	}
}
