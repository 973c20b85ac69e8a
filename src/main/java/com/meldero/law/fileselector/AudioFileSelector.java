/*
 * FileSelector subclass that defines two action codes; startAction launches nothing and result
 * handling passes straight to FileSelector, so this class's own code neither records nor picks
 * audio.
 */
package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;

public class AudioFileSelector extends FileSelector {

    public static final int ACTION_LIVE_RECORD = 0;
    public static final int ACTION_PICK_RECORD = 1;

    public AudioFileSelector(Activity activity, int action) {
        super(activity, action);
    }

    @Override
    public void startAction() {
    }

    @Override
    public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispathOnActivityResult(requestCode, resultCode, data);
    }
}
