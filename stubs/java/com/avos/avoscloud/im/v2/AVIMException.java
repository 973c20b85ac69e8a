/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.im.v2.AVIMException), not the real SDK.
 * The in-memory IM hub passes one to a callback when a call cannot be done (client not open,
 * unknown conversation, no message); getCause() tells why.
 */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(Throwable cause) {
        super(cause);
    }
}
