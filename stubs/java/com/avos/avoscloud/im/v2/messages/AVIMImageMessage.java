/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.messages.AVIMImageMessage), not the
 * real SDK. An image file message (see AVIMFileMessage); content type -2.
 */
package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

public class AVIMImageMessage extends AVIMFileMessage {

    public static final int TYPE = -2;

    public AVIMImageMessage() {
    }

    public AVIMImageMessage(String localPath) throws IOException {
        super(localPath);
    }

    @Override
    protected int getMessageType() {
        return TYPE;
    }
}
