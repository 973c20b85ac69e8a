/*
 * Receives playback state changes for a message id and elapsed-second updates.
 */
package com.meldero.law.im.ui.event;

public interface IPerformableCallback {

    boolean onPerformStateChanged(long msgId, boolean isPlaying);
    void onSecondReaded(long second);
}
