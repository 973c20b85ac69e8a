/*
 * Stand-in for the UMeng SDK (com.umeng.update.UmengDialogButtonListener).
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

	/**
	 * Called when a button of the update dialog is pressed.
	 */
	void onClick(int status);
}
