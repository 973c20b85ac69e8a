/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMMessageManager), not the real SDK.
 * Keeps the process's message handlers. A message goes to every handler registered for a class
 * it is an instance of (each handler once); when there is none, to the default handler. The
 * default handler counts as registered for AVIMMessage.class, so unregistering it from there
 * removes it.
 */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMMessageManager {

    private static AVIMMessageHandler defaultHandler;
    private static final Map<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> handlers =
            new LinkedHashMap<Class<? extends AVIMMessage>, List<AVIMMessageHandler>>();

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz,
            AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(clazz);
        if (list == null) {
            list = new ArrayList<AVIMMessageHandler>();
            handlers.put(clazz, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> clazz,
            AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(clazz);
        if (list != null) {
            list.remove(handler);
        }
        if (clazz == AVIMMessage.class && handler == defaultHandler) {
            defaultHandler = null;
        }
    }

    static synchronized void clear() {
        defaultHandler = null;
        handlers.clear();
    }

    /** Called on the main looper. */
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        Set<AVIMMessageHandler> targets = new LinkedHashSet<AVIMMessageHandler>();
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> entry : handlers.entrySet()) {
                if (entry.getKey().isInstance(message)) {
                    targets.addAll(entry.getValue());
                }
            }
            if (targets.isEmpty() && defaultHandler != null) {
                targets.add(defaultHandler);
            }
        }
        for (AVIMMessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
