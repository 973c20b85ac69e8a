/*
 * Stand-in for the UMeng SDK (com.umeng.update.UpdateStatus): the result codes the stand-in hands
 * to UmengUpdateListener and UmengDialogButtonListener, with the real SDK's values.
 */
package com.umeng.update;

public class UpdateStatus {

	/** A newer version was found. */
	public static final int Yes = 0;

	/** No newer version. */
	public static final int No = 1;

	/** The update dialog's "update now" button. */
	public static final int Update = 5;

	/** The update dialog's "not now" button. */
	public static final int NotNow = 6;

	private UpdateStatus() {
	}
}
