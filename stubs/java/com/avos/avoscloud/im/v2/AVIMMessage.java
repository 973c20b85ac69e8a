/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMMessage), not the real SDK.
 * A message is its content string plus the sender, conversation and time the in-memory IM hub
 * stamps on it when it is sent. The hub reads getContent() when sending, so subclasses that
 * override it send their own content; on the receiving side they arrive as a plain AVIMMessage
 * with that content.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    private String content;
    private String from;
    private String conversationId;
    private long timestamp;

    public AVIMMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getConversationId() {
        return conversationId;
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
