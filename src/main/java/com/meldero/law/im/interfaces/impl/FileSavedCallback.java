package com.meldero.law.im.interfaces.impl;

import com.meldero.law.im.interfaces.IMessageHelper;

/**
 * Told by an IMDownloader where a message's file was saved. It keeps the message the file
 * belongs to; onSaved does nothing unless overridden.
 */
public class FileSavedCallback {

    private IMessageHelper.PNCMessage message;

    public FileSavedCallback() {
    }

    public FileSavedCallback(IMessageHelper.PNCMessage message) {
        this.message = message;
    }

    public IMessageHelper.PNCMessage getMessage() {
        return message;
    }

    /**
     * A null path means the file could not be saved.
     */
    public void onSaved(IMessageHelper.PNCMessage message, String localPath) {
    }
}
