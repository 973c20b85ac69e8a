/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMConversation), not the real SDK.
 * A handle on a conversation of the in-memory hub, bound to the client that got it.
 * sendMessage delivers through the hub to the other members; queryMessages reads back the
 * conversation's last messages, as the real SDK fetches them from the server. Callbacks run on
 * the main looper.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.List;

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

    /** The last limit messages of the conversation, oldest first; the client must be open. */
    public void queryMessages(int limit, final AVIMMessagesQueryCallback callback) {
        final AVIMException error = client.notOpen();
        final List<AVIMMessage> messages = error == null ? AVIMHub.lastMessages(conversationId, limit) : null;
        AVIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(messages, error);
            }
        });
    }
}
