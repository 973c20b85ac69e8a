/*
 * Key-press callback that FragmentLawyerServiceWaiting implements to consume the back key.
 */
package com.meldero.law.services;

import android.view.KeyEvent;

public interface IKeyEventHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
