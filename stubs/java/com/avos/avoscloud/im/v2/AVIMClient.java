/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMClient), not the real SDK.
 * One client per id in the JVM. open() joins the in-memory hub (AVIMHub) and receives the
 * messages that waited for it, close() leaves it. Queries, conversation creation and online
 * checks need an open client, as on the real server. Callbacks run on the main looper.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMOnlineClientsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AVIMClient {

    private final String clientId;

    AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        return AVIMHub.client(clientId);
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        AVIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
        AVIMHub.open(this);
    }

    /** callback may be null. */
    public void close(final AVIMClientCallback callback) {
        AVIMHub.close(clientId);
        if (callback != null) {
            AVIMHub.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(AVIMClient.this, null);
                }
            });
        }
    }

    public void getOnlineClients(List<String> clientIds, final AVIMOnlineClientsCallback callback) {
        final AVIMException error = notOpen();
        final List<String> online = error == null ? AVIMHub.openOf(clientIds) : null;
        AVIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(online, error);
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** Creates a new conversation of members and this client; attributes are not kept. */
    public void createConversation(List<String> members, Map<String, Object> attributes,
            final AVIMConversationCreatedCallback callback) {
        final AVIMException error = notOpen();
        AVIMConversation created = null;
        if (error == null) {
            List<String> all = new ArrayList<String>(members);
            all.add(clientId);
            created = getConversation(AVIMHub.createConversation(all));
        }
        final AVIMConversation conversation = created;
        AVIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(conversation, error);
            }
        });
    }

    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, conversationId);
    }

    AVIMException notOpen() {
        if (AVIMHub.isOpen(clientId)) {
            return null;
        }
        return new AVIMException(new IllegalStateException("client " + clientId + " is not open"));
    }
}
