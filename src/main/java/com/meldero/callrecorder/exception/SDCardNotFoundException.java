/*
 * Checked exception with a fixed message saying the SD card is not loaded yet.
 */
package com.meldero.callrecorder.exception;

public class SDCardNotFoundException extends Exception {
    private static final long serialVersionUID = -7978784803609858318L;

    public SDCardNotFoundException() {
        super("SDCard未加载好");
    }
}
