/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.callback.AVIMConversationCallback), not the real SDK.
 * The in-memory IM hub calls done() on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
