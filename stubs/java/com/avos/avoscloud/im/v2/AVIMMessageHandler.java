/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMMessageHandler), not the real SDK.
 * Registered with AVIMMessageManager; the in-memory IM hub calls onMessage on the main looper
 * for each message that reaches an open client of this process.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {

    public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}
