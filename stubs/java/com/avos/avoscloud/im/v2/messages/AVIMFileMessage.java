/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.messages.AVIMFileMessage), not the
 * real SDK. A message that carries a local file: nothing is uploaded, the file's URL is
 * "file://" + its absolute path, which the receiver in the same JVM can open (URL.openStream,
 * Universal Image Loader). Content {"_lctype":..,"_lcfile":{"url":...},"_lcattrs":{...}}.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class AVIMFileMessage extends AVIMTypedMessage {

    private String fileUrl;

    protected AVIMFileMessage() {
    }

    /** @throws FileNotFoundException when there is no such file, as the real SDK does */
    protected AVIMFileMessage(String localPath) throws IOException {
        File file = new File(localPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(localPath);
        }
        fileUrl = "file://" + file.getAbsolutePath();
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        JSONObject file = new JSONObject();
        file.put("url", fileUrl);
        json.put("_lcfile", file);
    }

    @Override
    protected void readContent(JSONObject json) throws JSONException {
        JSONObject file = json.optJSONObject("_lcfile");
        fileUrl = file != null && file.has("url") ? file.getString("url") : null;
    }
}
