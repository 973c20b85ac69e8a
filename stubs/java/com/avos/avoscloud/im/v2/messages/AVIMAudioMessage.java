/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.messages.AVIMAudioMessage), not the
 * real SDK. An audio file message (see AVIMFileMessage); content type -3.
 */
package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

public class AVIMAudioMessage extends AVIMFileMessage {

    public static final int TYPE = -3;

    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws IOException {
        super(localPath);
    }

    @Override
    protected int getMessageType() {
        return TYPE;
    }
}
