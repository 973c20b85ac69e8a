package com.meldero.law.http.manager;

/**
 * 
 * Title: IHttpExceptionCallback.java
 * Description: Dialog点击回调
 */
public interface IHttpExceptionCallback {

	/**
	 * Runs on the error dialog's positive button only, never on forced exit.
	 */
	void onHttpExceptionCallback();
}
