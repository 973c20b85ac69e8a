/*
 * A single shared audio player that plays one file at a time through MediaPlayer and works as a
 * toggle. Asking for the file that is already playing stops it, and asking for a different file
 * stops the old one first. Two listener slots are kept: the current listener gets onPlaying and
 * onFinish for the active file, and the previous listener gets onFinish when a new file cuts off
 * its playback. Whenever playback stops, the player is released and mLastFilePath cleared, so the
 * next play starts fresh.
 */
package com.meldero.law.im.interfaces.impl;

import android.media.MediaPlayer;

import java.io.FileNotFoundException;

public class CGMediaPlayerManager {

    public static final String TAG = CGMediaPlayerManager.class.getSimpleName();
    public enum State {
        PREPARE,
        PLAYING,
        STOP
    }

    private static CGMediaPlayerManager mediaPlayerManager;

    public interface OnStateChangedListener {
        void onPlaying();

        void onFinish();
    }

    private MediaPlayer mPlayer = null;

    private String mLastFilePath;

    private OnStateChangedListener anotherStateChangedListener = null;
    private OnStateChangedListener currentStateChangedListener = null;

    /**
     * For example, setting A and then B leaves another = A and current = B. Setting B again clears
     * another, so stopAnother does not notify the same listener that stop would.
     */
    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        if(currentStateChangedListener != onStateChangedListener){
            anotherStateChangedListener = currentStateChangedListener;
        }else{
            anotherStateChangedListener = null;
        }
        currentStateChangedListener = onStateChangedListener;
    }

    public static final synchronized CGMediaPlayerManager getInstance() {
        if (mediaPlayerManager == null) {
            mediaPlayerManager = new CGMediaPlayerManager();
        }
        return mediaPlayerManager;
    }

    private CGMediaPlayerManager() {
    }

    /**
     * Clearing the static field makes the next getInstance build a new manager, and the listeners
     * held by this one are dropped with it.
     */
    public void destroy() {
        stop();
        mediaPlayerManager = null;
    }

    /**
     * For example, play("a") followed by play("a") stops playback, while play("b") after play("a")
     * switches files.
     */
    public void play(String audioFilePath) throws FileNotFoundException {
        if (mLastFilePath == null) {
            doPlay(audioFilePath);
        } else if (mLastFilePath.equals(audioFilePath)) {
            stop();
        } else {
            doPlay(audioFilePath);
        }
    }

    private void doPlay(String newAudioFile) throws FileNotFoundException {
        // Ends any running player and tells the previous listener, not the current one, that its
        // playback finished.
        stopAnother();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(newAudioFile);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The current listener hears onPlaying before start() is called.
                    if (currentStateChangedListener != null)
                        currentStateChangedListener.onPlaying();
                    mPlayer.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    CGMediaPlayerManager.this.stop();
                }
            });
            mPlayer.prepare();
        } catch (Exception e) {
            // On any failure the current listener is dropped and the half-built player released.
            // Whatever the cause, it is reported as FileNotFoundException.
            currentStateChangedListener = null;
            if (mPlayer != null){
                mPlayer.release();
                mPlayer = null;
            }
            throw new FileNotFoundException("File: " + newAudioFile + " not found");
        }
        // Set only after prepare succeeds, so a failed file is never treated as the one playing.
        mLastFilePath = newAudioFile;
    }


    private void stopAnother() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            mLastFilePath = null;
            if (anotherStateChangedListener != null) {
                anotherStateChangedListener.onFinish();
            }
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it releases the player and notifies the
     * current listener.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            mLastFilePath = null;
            if (currentStateChangedListener != null) currentStateChangedListener.onFinish();
        }
    }
}
