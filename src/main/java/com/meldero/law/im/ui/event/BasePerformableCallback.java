/*
 * A no-op IPerformableCallback, so listeners override only what they need; state changes report
 * false.
 */
package com.meldero.law.im.ui.event;

public class BasePerformableCallback implements IPerformableCallback {

    @Override
    public boolean onPerformStateChanged(long messageRowId, boolean isPlaying) {
        return false;
    }

    @Override
    public void onSecondReaded(long second) {
        return;
    }
}
