/*
 * Stand-in for the UMeng SDK (com.umeng.update.UmengUpdateListener).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * Called on the main thread with an UpdateStatus code. updateInfo is null when there is no
	 * update.
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
