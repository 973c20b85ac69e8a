/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback), not the real SDK.
 * The in-memory IM hub calls done() on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;

public abstract class AVIMConversationQueryCallback {

    public abstract void done(List<AVIMConversation> conversations, AVIMException e);
}
