/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback), not the real SDK.
 * The in-memory IM hub calls done() on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMConversation;

public abstract class AVIMConversationCreatedCallback {

    public abstract void done(AVIMConversation conversation, AVIMException e);
}
