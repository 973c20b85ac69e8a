/*
 * Stand-in for the UMeng SDK (com.umeng.update.UpdateStatus): the result codes the stand-in hands
 * to UmengUpdateListener.
 */
package com.umeng.update;

public class UpdateStatus {

	/** A newer version was found. */
	public static final int Yes = 0;

	/** No newer version. */
	public static final int No = 1;

	private UpdateStatus() {
	}
}
