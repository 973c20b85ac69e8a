/*
 * A single shared press-to-record recorder that captures microphone audio into an MP3 file through
 * StandardCallingRecorder. startRecording checks free storage, picks a file name from the current
 * time, sets the state to BEGIN and arms a 300 ms delayed start. Recording actually begins only if
 * the state is still BEGIN when that delay fires. completeRecording, cancelRecording and
 * interruptRecording each move BEGIN to a final state and stop the recorder. The recorder's
 * completion callback then reads that state to choose between reporting the file and reporting a
 * cancellation. Every cancellation deletes the output file before the listener is told. PCM
 * buffers are forwarded to PCMBufferStreamDispatcher.
 */
package com.meldero.law.im.interfaces.impl;

import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.exception.SDCardSpaceNotEnoughException;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGUtil;
import com.garrezo.lib.callrecorder.IPCMBufferCallback;
import com.garrezo.lib.callrecorder.IRecorder;
import com.garrezo.lib.callrecorder.IRecorderCallback;
import com.garrezo.lib.callrecorder.StandardCallingRecorder;

import java.io.File;
import java.io.FileNotFoundException;

public class CGAudioRecorderImpl implements IRecorderCallback {

    public static final String TAG = CGAudioRecorderImpl.class.getSimpleName();

    /**
     * Compared with the duration passed to onRecordingCompleted: a duration of 1 is reported as
     * INVALID_DURATION and its file deleted, while 2 or more is delivered to the listener.
     */
    public static final int MIN_DURATION_IN_SECOND = 2;

    public enum State {
        PREPARE,
        BEGIN,
        SDCARD_NOT_FOUND,
        SPACE_NOT_ENOUGH,
        FILE_NOT_CREATE,
        NO_LONG_PRESS,
        INTERRUPTED,
        INVALID_DURATION,
        CANCELED,
        FAILED,
        UNKNOWN,
        COMPLETED
    }

    /**
     * This state is shared between the public control methods, the delayed runnable and the
     * recorder callbacks. The callbacks decide the outcome from it rather than from their own
     * arguments.
     */
    private State mState = State.PREPARE;

    private StandardCallingRecorder mp3Recorder;

    private static CGAudioRecorderImpl audioRecoderImpl;

    /**
     * Only one listener is held, and setting a new one replaces the old. Every report is skipped
     * while it is null.
     */
    public IRecordResultCallback recordResultCallback;

    private String outputFilePath = null;

    public void setRecordResultCallback(IRecordResultCallback recordResultCallback) {
        this.recordResultCallback = recordResultCallback;
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static final synchronized CGAudioRecorderImpl getInstance() {
        if (audioRecoderImpl == null) {
            audioRecoderImpl = new CGAudioRecorderImpl();
        }
        return audioRecoderImpl;
    }

    private CGAudioRecorderImpl() {
        mState = State.PREPARE;
        mp3Recorder = new StandardCallingRecorder();
        mp3Recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mp3Recorder.setRecorderCallback(this);
        mp3Recorder.setPCMBufferCallback(new IPCMBufferCallback() {

            @Override
            public void onPCMBufferCallback(short[] buffer, int length) {
                PCMBufferStreamDispatcher.getInstance().callbackPCMBufferStream(buffer, length);
            }

            @Override
            public void onEndOfPCMBuffer() {
                PCMBufferStreamDispatcher.getInstance().endOfPCMBuffer();
            }

        });

        // new Handler() binds to the Looper of the thread running this constructor, which is the
        // thread of the first getInstance call. The delayed start runs on that thread.
        handler = new Handler();
        // Starts recording only if the press is still held after the delay
        delayedStartRunnable = new Runnable() {
            @Override
            public void run() {
                if (mState == State.BEGIN) {
                    mp3Recorder.startRecording();
                } else {
                    onRecordingCanceled(State.NO_LONG_PRESS);
                }
            }
        };
    }

    private String getOutputFilePath() {
        return outputFilePath;
    }

    private Handler handler = null;
    private Runnable delayedStartRunnable = null;

    public void startRecording() throws SDCardNotFoundException, SDCardSpaceNotEnoughException, FileNotFoundException {
        try {
            // Requires 5 * 1024 * 1024 = 5,242,880 bytes of free space before any path is chosen.
            // A failure propagates to the caller unchanged.
            CGUtil.checkSDcardSpaceAvailable(5 * 1024 * 1024);// 5M
            // The file name is the current time in milliseconds plus ".mp3", placed in the AUDIOS
            // directory from CGFileUtil.
            outputFilePath = CGFileUtil.getDirectory(CGFileUtil.AUDIOS) + System.currentTimeMillis()
                    + ".mp3";
        } catch (SDCardSpaceNotEnoughException e) {
            throw e;
        } catch (SDCardNotFoundException e) {
            throw e;
        }
        if (TextUtils.isEmpty(outputFilePath)) {
            throw new FileNotFoundException("File: " + outputFilePath + " not found");
        }

        // The library's own delay is turned off; the only wait before recording is the 300 ms post
        // below.
        mp3Recorder.getRecordingParams().setOutputFile(outputFilePath).setDelayNeeded(false);

        mState = State.BEGIN;
        // Any pending start is removed first, so two quick calls to startRecording lead to one
        // startRecording call on the recorder, not two.
        handler.removeCallbacks(delayedStartRunnable);
        handler.postDelayed(delayedStartRunnable, 300);
    }

    /**
     * Acts only in BEGIN, so repeated calls, or calls after a cancel or an interrupt, do nothing.
     */
    public void completeRecording() {
        if (mState == State.BEGIN) {
            mState = State.COMPLETED;
            if (mp3Recorder != null) {
                mp3Recorder.stopRecording();
            }
        }
    }

    public void cancelRecording() {
        if (mState == State.BEGIN) {
            mState = State.CANCELED;
            if (mp3Recorder != null) {
                mp3Recorder.stopRecording();
            }
        }
    }

    public void interruptRecording() {
        if (mState == State.BEGIN) {
            mState = State.INTERRUPTED;
            if (mp3Recorder != null) {
                mp3Recorder.stopRecording();
            }
        }
    }

    @Override
    public void onRecordingBegin(IRecorder recorder) {
        if (recordResultCallback != null)
            recordResultCallback.onRecordingBegin();
    }

    @Override
    public void onRecordingCompleted(IRecorder recorder, long duration) {
        // Which branch runs depends on the state set by the method that stopped the recorder, not
        // on the duration alone.
        if (mState == State.COMPLETED) {
            if (recordResultCallback != null) {
                if (duration >= MIN_DURATION_IN_SECOND) {
                    // The long duration is cast to int before it reaches the listener.
                    recordResultCallback.onRecordingCompleted(getOutputFilePath(), (int) duration);
                } else {
                    onRecordingCanceled(State.INVALID_DURATION);
                }
            }
        } else if (mState == State.INTERRUPTED) {
            onRecordingCanceled(State.INTERRUPTED);
        } else if (mState == State.CANCELED) {
            onRecordingCanceled(State.CANCELED);
        }
    }

    @Override
    public void onRecordingFailed(IRecorder recorder, int reason) {
        if (recordResultCallback != null) {
            switch (reason) {
                case -1004:
                case -10044:
                    onRecordingCanceled(State.FAILED);
                    break;
                default:
                    onRecordingCanceled(State.UNKNOWN);
                    break;
            }
        }
    }

    private void onRecordingCanceled(State state) {
        // The file is deleted before the listener is called, so the listener never sees the file
        // of a cancelled recording.
        deleteInvalidRecordFile();
        if (recordResultCallback != null)
            recordResultCallback.onRecordingCanceled(state);
    }

    public void deleteInvalidRecordFile() {
        // Uses the path chosen by the latest startRecording and deletes the file only if it
        // exists.
        File file = new File(getOutputFilePath());
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public interface IRecordResultCallback {
        void onRecordingBegin();

        void onRecordingCompleted(String filePath, int duration);

        void onRecordingCanceled(State failureState);
    }

}
