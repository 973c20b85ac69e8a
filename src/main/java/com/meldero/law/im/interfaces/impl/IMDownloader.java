package com.meldero.law.im.interfaces.impl;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Base for the message file downloaders. A subclass fetches the file behind a message URL, saves
 * it locally and reports the local path to the callback.
 */
public abstract class IMDownloader {

    private Context context;

    private FileSavedCallback callback;

    public IMDownloader() {
    }

    public IMDownloader(Context context, FileSavedCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public FileSavedCallback getCallback() {
        return callback;
    }

    public abstract void download(String url);

    /**
     * Opens the URL as it is given: http and file URLs alike.
     */
    public InputStream getImageStream(String url) throws IOException {
        return new URL(url).openStream();
    }

    /**
     * Copies the stream into the file and closes both.
     */
    public void saveFile(InputStream in, String path) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }
}
