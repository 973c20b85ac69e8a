/*
 * Press-and-hold button that drives voice recording on the CGAudioRecorderImpl singleton. A
 * finger-down starts recording, and moving up past GESTURE_OFFSET switches between send and
 * cancel. The finger-up completes, cancels or interrupts according to mGesture, each posted 100 ms
 * later through one shared GestureRunnable. The recorder reports back through
 * IRecordResultCallback, storing a state in RecordingStateHandler and sending a message, so
 * OnRecordingListener is notified on that handler's thread. mLock marks a recording in progress
 * and blocks a second start until a recorder callback or a start failure clears it.
 */
package com.meldero.law.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.exception.SDCardSpaceNotEnoughException;
import com.meldero.law.im.interfaces.impl.CGAudioRecorderImpl;
import com.meldero.law.im.interfaces.impl.CGMediaPlayerManager;
import com.meldero.law.utils.DensityUtil;

import java.io.FileNotFoundException;

public class CGRecordingView extends TextView implements CGAudioRecorderImpl.IRecordResultCallback {

	public static final String TAG = CGRecordingView.class.getSimpleName();
	private Gesture mGesture = Gesture.DEFAULT;
	private Gesture mTempGesture = Gesture.DEFAULT;
	/**
	 * Vertical distance, from DensityUtil.dip2px for 100, that the finger must rise above the down
	 * point to switch to cancel.
	 */
	private final int GESTURE_OFFSET = DensityUtil.dip2px(getContext(), 100);
	/**
	 * Raw screen Y of the finger-down, the reference for the distance checks in ACTION_MOVE.
	 */
	private float mDownY = -1f;
	private boolean mLock = false;
	private GestureRunnable mGestureRunnable = new GestureRunnable();
	private RecordingStateHandler handler = new RecordingStateHandler();
	private OnRecordingListener onRecordingListener;
	
	public enum Gesture {
		DEFAULT, 
		DOWN, 
		MOVE_CANCEL, 
		UP_INTERRUPT,
		UP_CANCEL,
		UP_COMPLETE,
		UP
	}
	
	public static interface OnRecordingListener{
		public void onRecordingBegin();
	    public void onRecordingCompleted(String filePath, int duration);
	    public void onRecordingCanceled(CGAudioRecorderImpl.State reason);
	    public void onGestureChanged(Gesture gesture);
	}

	public void setOnRecordingListener(OnRecordingListener onRecordingListener) {
		this.onRecordingListener = onRecordingListener;
	}

	public CGRecordingView(Context context) {
		this(context, null);
	}

	public CGRecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers this view as the recorder's result callback, so the begin, completion and
		// cancel reports arrive here.
		CGAudioRecorderImpl.getInstance().setRecordResultCallback(this);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Feedback is drawn even when locked; only the start is skipped, so a second down
			// during a recording leaves the first one running.
			postTextChanged(Gesture.DOWN);
			if(!mLock){
				mDownY = event.getRawY();
				startRecording();
			}
			break;
		case MotionEvent.ACTION_UP:
			postTextChanged(Gesture.UP);
			if (mLock) {
				if (mGesture == Gesture.UP_INTERRUPT) {
					interruptRecording();
				}else if (mGesture == Gesture.DOWN || mGesture == Gesture.MOVE_CANCEL) {
					completeRecording();
				} else if (mGesture == Gesture.UP_CANCEL){
					cancelRecording();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			postTextChanged(Gesture.UP);
			if (mLock) {
				cancelRecording();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(mLock && mGesture != Gesture.UP_INTERRUPT){
				float curY = event.getRawY();
				// Example: with a 200 px offset, a down at y 800 and the finger at 550 rise 250 >
				// 200, giving UP_CANCEL; at 650 the 150 px rise keeps MOVE_CANCEL.
				mGesture = (mDownY - curY) <= GESTURE_OFFSET ? Gesture.MOVE_CANCEL : Gesture.UP_CANCEL;
				// mTempGesture filters repeats, so the listener hears only real switches between
				// the two states.
				if(mGesture != mTempGesture){
					mTempGesture = mGesture;
					dispatchGestureChanged(mGesture);
				}
			}
			break;
		}
		// Always consuming the event keeps this view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
	
	private void startRecording(){
		mLock = true;
		mGesture = Gesture.DOWN;
		try {
			// Playback is stopped first. Any exception from either call unlocks the view and goes
			// to the cancel path with a mapped state.
			CGMediaPlayerManager.getInstance().stop();
			CGAudioRecorderImpl.getInstance().startRecording();
		} catch (Exception e) {
			mLock = false;
			handleRecordingExecepion(e);
		}
	}
	
	public void completeRecording(){
		// The shared runnable keeps only the last gesture set, so a later call before the 100 ms
		// elapse changes what the pending run does.
		mGestureRunnable.setGesture(Gesture.UP_COMPLETE);
		postDelayed(mGestureRunnable, 100);
	}
	
	public void cancelRecording(){
		mGestureRunnable.setGesture(Gesture.UP_CANCEL);
		postDelayed(mGestureRunnable, 100);
	}
	
	public void interruptRecording(){
		mGestureRunnable.setGesture(Gesture.UP_INTERRUPT);
		postDelayed(mGestureRunnable, 100);
	}
	
	//开始录音 -  回调接口
	@Override
	public void onRecordingBegin() {
		handler.setHandleState(CGAudioRecorderImpl.State.BEGIN);
		handler.sendEmptyMessage(0);
	}
	
	//录音完成  -  回调接口
	@Override
	public void onRecordingCompleted(String filePath, int duration) {
		mLock = false;
		mGesture = Gesture.DEFAULT;
		// The path and duration travel in the message, while the state goes into the handler field
		// that is read on delivery.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = filePath;
		msg.arg1 = duration;
		handler.setHandleState(CGAudioRecorderImpl.State.COMPLETED);
		handler.sendMessage(msg);
	}
	
	//录音取消  -  回调接口
	@Override
	public void onRecordingCanceled(CGAudioRecorderImpl.State reason) {
		mLock = false;
		mGesture = Gesture.DEFAULT;
		handler.setHandleState(reason);
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Dispatches on the state field rather than on the message, so a setHandleState between send
	 * and delivery changes how a pending message is handled.
	 */
	private class RecordingStateHandler extends Handler{
		private CGAudioRecorderImpl.State state = CGAudioRecorderImpl.State.UNKNOWN;
		public void setHandleState(CGAudioRecorderImpl.State state){
			this.state = state;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (state) {
			case BEGIN:
				_handleRecordingBegin();
				break;
			case COMPLETED:
				_handleRecordingCompleted((String)msg.obj, msg.arg1);
				break;
			// Every other state, including the error states from handleRecordingExecepion and
			// UNKNOWN, takes the cancel route.
			default:
				_handleRecordingCancel();
				break;
			}
		}
		public void _handleRecordingBegin(){
			Log.w(TAG, "_handleRecordingBegin");
			if(onRecordingListener != null){
				onRecordingListener.onRecordingBegin();
			}
		}
		
		public void _handleRecordingCompleted(String filePath, int duration){
			Log.w(TAG, "_handleRecordingCompleted: " + duration + "s");
			if(onRecordingListener != null){
				onRecordingListener.onRecordingCompleted(filePath, duration);
			}
		}
		
		private void _handleRecordingCancel(){
			// Resets the button text and background before the listener is told.
			postTextChanged(Gesture.DEFAULT);
			Log.w(TAG, "_handleRecordingCancel: " + state.toString());
			if(onRecordingListener != null){
				onRecordingListener.onRecordingCanceled(state);
			}
		}
		
	}
	
	/**
	 * Exception types not listed here are reported as UNKNOWN.
	 */
	private void handleRecordingExecepion(Exception e) {
		if(e instanceof SDCardNotFoundException){
			handler.setHandleState(CGAudioRecorderImpl.State.SDCARD_NOT_FOUND);
		}else if(e instanceof SDCardSpaceNotEnoughException){
			handler.setHandleState(CGAudioRecorderImpl.State.SPACE_NOT_ENOUGH);
		}else if(e instanceof FileNotFoundException){
			handler.setHandleState(CGAudioRecorderImpl.State.FILE_NOT_CREATE);
		}else{
			handler.setHandleState(CGAudioRecorderImpl.State.UNKNOWN);
		}
		// The mapped state reaches the listener through onRecordingCanceled.
		handler.sendEmptyMessage(0);
	}
	
	private void dispatchGestureChanged(Gesture gesture) {
		postTextChanged(gesture);
		if (onRecordingListener != null) {
			onRecordingListener.onGestureChanged(gesture);
		}
	}

	/**
	 * 根据条件决定是否显示
	 * 
	 * @param toggle
	 */
	public void toggle(boolean toggle) {
		if (toggle) {
			if (this.getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
		} else {
			if (this.getVisibility() == View.VISIBLE) {
				setVisibility(View.GONE);
			}
		}
	}

	private class GestureRunnable implements Runnable {
		private Gesture gesture;

		public void setGesture(Gesture gesture) {
			this.gesture = gesture;
		}

		@Override
		public void run() {
			// Any other gesture, including null before the first setGesture, does nothing.
			if (gesture == Gesture.UP_COMPLETE) {
				CGAudioRecorderImpl.getInstance().completeRecording();
			} else if(gesture == Gesture.UP_CANCEL){
				CGAudioRecorderImpl.getInstance().cancelRecording();
			}else if(gesture == Gesture.UP_INTERRUPT){
				CGAudioRecorderImpl.getInstance().interruptRecording();
			}
		}
	}

	private void postTextChanged(Gesture gesture) {
		switch (gesture) {
		case DOWN:
			setBackgroundResource(R.drawable.shape_recording_view_pressed);
			setText(getResources().getString(
					R.string.tv_unpress_send_record));
			break;

		case UP_CANCEL:
			setText(getResources()
					.getString(R.string.tv_unpress_cancel_recording));
			break;
		case MOVE_CANCEL:
			setText(getResources().getString(
					R.string.tv_unpress_send_record));
			break;

		case UP:
		case DEFAULT:
			setBackgroundResource(R.drawable.shape_recording_view_unpressed);
			setText(getResources().getString(R.string.tv_press_start_recording));
			break;
		}
	}

	public void onUpEventDismiss() {
		// With UP_INTERRUPT set, move events no longer change the gesture, and the next finger-up
		// interrupts the recording.
		mGesture = Gesture.UP_INTERRUPT;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Regaining window focus while in this state also asks the recorder to interrupt.
		if(hasWindowFocus && mGesture == Gesture.UP_INTERRUPT){
			interruptRecording();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending state messages so they deliver no listener calls after the view leaves its
		// window.
		handler.removeCallbacksAndMessages(null);
	}
	

}
