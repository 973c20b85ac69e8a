/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMConversation), not the real SDK.
 * A handle on a conversation of the in-memory hub, bound to the client that got it.
 * sendMessage delivers through the hub to the other members; the callback runs on the main
 * looper.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

public class AVIMConversation {

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
        final AVIMException error = AVIMHub.send(client, conversationId, message);
        AVIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }
}
