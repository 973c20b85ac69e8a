/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMTypedMessage), not the real SDK.
 * Base of the text, image and audio messages. The content is JSON in the SDK's form:
 * {"_lctype": type, "_lcattrs": {...}, ...fields of the subclass}; the hub rebuilds the same
 * class from it on the receiving side, so the fields and attrs (numbers stay Integer) survive.
 */
package com.avos.avoscloud.im.v2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AVIMTypedMessage extends AVIMMessage {

    static final String KEY_TYPE = "_lctype";
    static final String KEY_ATTRS = "_lcattrs";

    private Map<String, Object> attrs;

    protected AVIMTypedMessage() {
    }

    /** The map given to setAttrs itself, so changes to it are sent. */
    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    protected abstract int getMessageType();

    /** Puts the subclass's own fields into the content. */
    protected abstract void writeContent(JSONObject json) throws JSONException;

    /** Reads the subclass's own fields back from the content. */
    protected abstract void readContent(JSONObject json) throws JSONException;

    @Override
    public String getContent() {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_TYPE, getMessageType());
            if (attrs != null) {
                json.put(KEY_ATTRS, new JSONObject(attrs));
            }
            writeContent(json);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            attrs = null;
            JSONObject jsonAttrs = json.optJSONObject(KEY_ATTRS);
            if (jsonAttrs != null) {
                attrs = new HashMap<String, Object>();
                Iterator<String> keys = jsonAttrs.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonAttrs.get(key);
                    attrs.put(key, value == JSONObject.NULL ? null : value);
                }
            }
            readContent(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
