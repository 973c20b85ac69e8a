/*
 * Plays one audio file at a time through MediaPlayer and reports the playback position to a
 * listener about once a second through a Handler. play replaces any current player. stop releases
 * that player and cancels the reporting. Pause, resume and seek act on the current player and do
 * nothing when there is none. The Handler is bound to the thread that constructs CGPlayer.
 */
package com.meldero.callrecorder.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.meldero.callrecorder.exception.CGPlayException;

import java.io.File;

public class CGPlayer {
	public interface OnProgressChangedListener
	{
		void onProgressSeekTo(int progress);
	}
	
	/**
	 * Each message reports the position and then queues the next one, so a single send starts a
	 * repeating one-second tick. Only removeMessages(0) in stop ends it, and pause leaves it
	 * running.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(null != mProgressChangedListener){
				mProgressChangedListener.onProgressSeekTo(getCurrentPosition());
			}
			
			// report progress again in one second
			sendEmptyMessageDelayed(0, 1000);
		}
	};
	
	
	private MediaPlayer mPlayer;
	private Context mContext;
	
	private OnProgressChangedListener mProgressChangedListener;

	public CGPlayer(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Throws if the file is missing or no player can be created for it. Any earlier playback is
	 * stopped, and playback of the new file begins here.
	 */
	public void play(String filepath, OnCompletionListener l) throws Exception {
		CGUtil.checkFileExists(filepath);

		final OnCompletionListener listenerForUser = l;
		MediaPlayer mp = MediaPlayer.create(mContext,
				Uri.fromFile(new File(filepath)));
		if (mp == null) {
			throw new CGPlayException();
		}

		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}
		});
		// Wraps the caller's listener so the player is released and the tick cancelled before the
		// caller is told playback ended.
		mp.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
				if (listenerForUser != null) {
					listenerForUser.onCompletion(mp);
				}
			}
		});

		// Old playback is stopped only after the new player was created, so a failed create leaves
		// the current playback running.
		stop();
		mPlayer = mp;
		mp.start();
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public void stop() {
		mHandler.removeMessages(0);
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}

	}

	public void resume() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}
	
	public void seekTo(int position) {
		if(mPlayer != null) {
			mPlayer.seekTo(position);
		}
	}

	/**
	 * Returns 0 whenever no player exists, for example after completion or stop.
	 */
	public int getCurrentPosition() {
		return (mPlayer != null) ? mPlayer.getCurrentPosition() : 0;
	}
	
	public int getDuration() {
		return (mPlayer != null) ? mPlayer.getDuration() : 0;
	}
	
	public void setProgressChangedListener(
			OnProgressChangedListener mProgressChangedListener) {
		this.mProgressChangedListener = mProgressChangedListener;
	}
}
