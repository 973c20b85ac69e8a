/*
 * Stand-in for the LeanCloud SDK: the in-memory IM server that the AVIM* stand-in classes share
 * (the real SDK talks to LeanCloud's servers instead; this class is not in it).
 * All clients of the JVM meet here: it knows which client ids are open and which members each
 * conversation has. A sent message is rebuilt from its content for every other member and
 * handed to the default message handler on the main looper; a member whose client is not
 * open gets it when it opens. Like the real server, it keeps each conversation's messages, which
 * AVIMConversation.queryMessages reads back. Callbacks run on the main looper too.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AVIMHub {

    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
    private static final Set<String> openClients = new HashSet<String>();
    private static final Map<String, List<String>> conversations = new LinkedHashMap<String, List<String>>();
    private static final Map<String, List<AVIMMessage>> waiting = new HashMap<String, List<AVIMMessage>>();
    private static final Map<String, List<AVIMMessage>> history = new HashMap<String, List<AVIMMessage>>();

    private AVIMHub() {
    }

    /** Forgets all clients, conversations, waiting messages and handlers (a fresh start). */
    public static void reset() {
        synchronized (AVIMHub.class) {
            clients.clear();
            openClients.clear();
            conversations.clear();
            waiting.clear();
            history.clear();
        }
        AVIMMessageManager.clear();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static synchronized AVIMClient client(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    static synchronized boolean isOpen(String clientId) {
        return openClients.contains(clientId);
    }

    /** Marks the client open and hands it the messages that waited for it. */
    static void open(final AVIMClient client) {
        List<AVIMMessage> messages;
        synchronized (AVIMHub.class) {
            openClients.add(client.getClientId());
            messages = waiting.remove(client.getClientId());
        }
        if (messages != null) {
            for (AVIMMessage message : messages) {
                handOn(message, client);
            }
        }
    }

    static synchronized void close(String clientId) {
        openClients.remove(clientId);
    }

    static synchronized List<String> openOf(List<String> clientIds) {
        List<String> result = new ArrayList<String>();
        for (String id : clientIds) {
            if (openClients.contains(id)) {
                result.add(id);
            }
        }
        return result;
    }

    static synchronized String createConversation(Collection<String> members) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        List<String> list = new ArrayList<String>();
        for (String member : members) {
            if (!list.contains(member)) {
                list.add(member);
            }
        }
        conversations.put(id, list);
        return id;
    }

    /** Ids of the conversations whose members include all of contains and, if exact is not null, are exactly exact. */
    static synchronized List<String> findConversations(Collection<String> contains, Set<String> exact) {
        List<String> result = new ArrayList<String>();
        for (Map.Entry<String, List<String>> entry : conversations.entrySet()) {
            List<String> members = entry.getValue();
            if ((contains == null || members.containsAll(contains))
                    && (exact == null || exact.equals(new HashSet<String>(members)))) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /** Stamps and delivers the message; returns why it could not be sent, or null. */
    static AVIMException send(AVIMClient sender, String conversationId, AVIMMessage message) {
        if (message == null) {
            return new AVIMException(new IllegalArgumentException("no message to send"));
        }
        List<AVIMClient> online = new ArrayList<AVIMClient>();
        List<AVIMMessage> copies = new ArrayList<AVIMMessage>();
        synchronized (AVIMHub.class) {
            String from = sender.getClientId();
            if (!openClients.contains(from)) {
                return new AVIMException(new IllegalStateException("client " + from + " is not open"));
            }
            List<String> members = conversations.get(conversationId);
            if (members == null || !members.contains(from)) {
                return new AVIMException(new IllegalStateException(from + " is not in conversation " + conversationId));
            }
            message.setFrom(from);
            message.setConversationId(conversationId);
            message.setTimestamp(System.currentTimeMillis());
            String content = message.getContent();
            List<AVIMMessage> kept = history.get(conversationId);
            if (kept == null) {
                kept = new ArrayList<AVIMMessage>();
                history.put(conversationId, kept);
            }
            kept.add(copyOf(message));
            for (String member : members) {
                if (member.equals(from)) {
                    continue;
                }
                AVIMMessage copy = copyOf(message);
                if (openClients.contains(member)) {
                    online.add(client(member));
                    copies.add(copy);
                } else {
                    List<AVIMMessage> list = waiting.get(member);
                    if (list == null) {
                        list = new ArrayList<AVIMMessage>();
                        waiting.put(member, list);
                    }
                    list.add(copy);
                }
            }
            if (AVOSCloud.isDebugLogEnabled()) {
                Log.d("AVIMHub", from + " -> " + members + " in " + conversationId + ": " + content);
            }
        }
        for (int i = 0; i < online.size(); i++) {
            handOn(copies.get(i), online.get(i));
        }
        return null;
    }

    /** The last limit messages of the conversation, oldest first, rebuilt as the receivers get them. */
    static synchronized List<AVIMMessage> lastMessages(String conversationId, int limit) {
        List<AVIMMessage> result = new ArrayList<AVIMMessage>();
        List<AVIMMessage> kept = history.get(conversationId);
        for (int i = kept == null ? 0 : Math.max(0, kept.size() - limit); kept != null && i < kept.size(); i++) {
            result.add(copyOf(kept.get(i)));
        }
        return result;
    }

    private static void handOn(final AVIMMessage message, final AVIMClient client) {
        post(new Runnable() {
            @Override
            public void run() {
                AVIMMessageManager.dispatch(message, client.getConversation(message.getConversationId()), client);
            }
        });
    }

    /**
     * Rebuilds a sent message as a receiver gets it: the typed messages by their "_lctype", others
     * as plain AVIMMessage, with its sender, conversation and time.
     */
    private static AVIMMessage copyOf(AVIMMessage message) {
        String content = message.getContent();
        int type = 0;
        try {
            type = new JSONObject(content).optInt(AVIMTypedMessage.KEY_TYPE);
        } catch (Exception e) {
            // not JSON: a plain message
        }
        AVIMMessage copy;
        switch (type) {
        case AVIMTextMessage.TYPE:
            copy = new AVIMTextMessage();
            break;
        case AVIMImageMessage.TYPE:
            copy = new AVIMImageMessage();
            break;
        case AVIMAudioMessage.TYPE:
            copy = new AVIMAudioMessage();
            break;
        default:
            copy = new AVIMMessage();
        }
        copy.setContent(content);
        copy.setFrom(message.getFrom());
        copy.setConversationId(message.getConversationId());
        copy.setTimestamp(message.getTimestamp());
        return copy;
    }
}
