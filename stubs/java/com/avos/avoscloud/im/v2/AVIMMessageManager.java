/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMMessageManager), not the real SDK.
 * Keeps the process's default message handler, which gets every message; unregistering it for
 * AVIMMessage.class removes it.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {

    private static AVIMMessageHandler defaultHandler;

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> clazz,
            AVIMMessageHandler handler) {
        if (clazz == AVIMMessage.class && handler == defaultHandler) {
            defaultHandler = null;
        }
    }

    static synchronized void clear() {
        defaultHandler = null;
    }

    /** Called on the main looper. */
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        AVIMMessageHandler handler;
        synchronized (AVIMMessageManager.class) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.onMessage(message, conversation, client);
        }
    }
}
