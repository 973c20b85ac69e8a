/*
 * A no-op IPerformableCallback: state changes return false and second-read notices are ignored, so
 * subclasses can override just one method.
 */
package com.meldero.law.im.interfaces.impl;

import com.meldero.law.im.interfaces.IPerformableCallback;

public class BasePerformableCallback implements IPerformableCallback {
	@Override
	public boolean onPerformStateChanged(long messageId, boolean isPerforming) {
		return false;
	}

	@Override
	public void onSecondReaded(long messageId) {
	}
}
