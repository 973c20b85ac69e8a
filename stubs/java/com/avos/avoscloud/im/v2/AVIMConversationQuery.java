/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMConversationQuery), not the real
 * SDK. Finds conversations of the in-memory hub by members: containsMembers asks for
 * conversations that include the ids, withMembers for exactly those ids (plus the client itself
 * when includeSelf). The result goes to the callback on the main looper.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AVIMConversationQuery {

    private final AVIMClient client;
    private List<String> contains;
    private Set<String> exact;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery containsMembers(List<String> members) {
        contains = new ArrayList<String>(members);
        return this;
    }

    public AVIMConversationQuery withMembers(List<String> members, boolean includeSelf) {
        exact = new HashSet<String>(members);
        if (includeSelf) {
            exact.add(client.getClientId());
        }
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final AVIMException error = client.notOpen();
        final List<AVIMConversation> found = new ArrayList<AVIMConversation>();
        if (error == null) {
            for (String id : AVIMHub.findConversations(contains, exact)) {
                found.add(client.getConversation(id));
            }
        }
        AVIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? found : null, error);
            }
        });
    }
}
