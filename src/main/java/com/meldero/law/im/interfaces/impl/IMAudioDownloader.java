/*
 * Downloads an audio file on a background AsyncTask and saves it under the audio directory with a
 * timestamp name. It then reports the saved path, or null on failure, to the callback on the UI
 * thread.
 */
package com.meldero.law.im.interfaces.impl;

import android.os.AsyncTask;

import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.utils.CGFileUtil;

import java.io.IOException;
import java.io.InputStream;

public class IMAudioDownloader extends IMDownloader {

    public static final String TAG = IMAudioDownloader.class.getSimpleName();

    public IMAudioDownloader(OnAudioFileSavedCallback callback) {
        super(null, callback);
    }

    public IMAudioDownloader() {

    }
    @Override
    public void download(String url) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String localPath;
                try {
                    // The file name is the current time in milliseconds followed by .mp3, appended
                    // to the audio directory path.
                    localPath = CGFileUtil.getDirectory(CGFileUtil.AUDIOS)+System.currentTimeMillis()+".mp3";
                    InputStream in = getImageStream(params[0]);
                    saveFile(in, localPath);
                } catch (SDCardNotFoundException | IOException e) {
                    // A missing SD card or any I/O error becomes a null path rather than an
                    // exception.
                    localPath = null;
                }
                return localPath;
            }

            @Override
            protected void onPostExecute(String s) {
                // With no callback set, the downloaded path is simply dropped.
                if (getCallback() != null) {
                    getCallback().onSaved(getCallback().getMessage(), s);
                }
            }
        }.execute(url);

    }

    public static class OnAudioFileSavedCallback extends FileSavedCallback{

        public OnAudioFileSavedCallback() {
        }

        public OnAudioFileSavedCallback(IMessageHelper.PNCMessage tempSavedMessage) {
            super(tempSavedMessage);
        }
    }

}
