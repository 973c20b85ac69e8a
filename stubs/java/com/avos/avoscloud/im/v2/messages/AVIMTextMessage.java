/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.messages.AVIMTextMessage), not the
 * real SDK. A text and attrs; content {"_lctype":-1,"_lctext":...,"_lcattrs":{...}}.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMTextMessage extends AVIMTypedMessage {

    public static final int TYPE = -1;

    private String text;

    public AVIMTextMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected int getMessageType() {
        return TYPE;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("_lctext", text);
    }

    @Override
    protected void readContent(JSONObject json) throws JSONException {
        text = json.has("_lctext") ? json.getString("_lctext") : null;
    }
}
