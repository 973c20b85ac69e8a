/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.callback.AVIMClientCallback), not the real SDK.
 * The in-memory IM hub calls done() on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMClient;

public abstract class AVIMClientCallback {

    public abstract void done(AVIMClient client, AVIMException e);
}
