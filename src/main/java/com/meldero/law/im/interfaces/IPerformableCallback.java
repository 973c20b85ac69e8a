/*
 * Reports when a message starts or stops performing, and when it is read a second time.
 */
package com.meldero.law.im.interfaces;

public interface IPerformableCallback {
	
	boolean onPerformStateChanged(long messageId, boolean isPerforming);
	void onSecondReaded(long messageId);
}
