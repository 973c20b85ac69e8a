/*
 * Popup shown while recording voice, with a volume meter and a prompt line. At construction it
 * registers itself with the dispatcher singleton as the PCM buffer callback. Each buffer is turned
 * into a volume level and handed through a Handler to the thread that created the popup, which
 * updates CGVolumeView. onGestureChanged swaps the prompt between move-to-cancel and
 * release-to-cancel, and dismissal resets it.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.im.interfaces.impl.PCMBufferStreamDispatcher;
import com.garrezo.lib.callrecorder.IPCMBufferCallback;

public class CGMicrophonePopupWindow extends PopupWindow
		implements IPCMBufferCallback {

	public static final String TAG = CGMicrophonePopupWindow.class
			.getSimpleName();
	private View contentView;
	private int mMeasuredWidth, mMeasuredHeight;
	private CGVolumeView volumeView;
	private TextView tvPrompt;
	private Handler handler;

	public CGMicrophonePopupWindow(Context context) {
		this(context, null);
	}

	public CGMicrophonePopupWindow(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context context) {
		contentView = View.inflate(context, R.layout.popupwindow_microphone, null);
		// Measuring with unspecified specs gives the content's natural size, which getWidth and
		// getHeight report so callers can position the popup before it is shown.
		contentView.measure(0, 0);
		volumeView = (CGVolumeView) contentView.findViewById(R.id.volume_view);
		tvPrompt = (TextView) contentView
				.findViewById(R.id.tv_recording_prompt);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mMeasuredWidth = contentView.getMeasuredWidth();
		mMeasuredHeight = contentView.getMeasuredHeight();
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				onGestureChanged(CGRecordingView.Gesture.DEFAULT);
			}
		});
		setFocusable(true);
		// Not touchable, so touches pass to the window beneath instead of the popup.
		setTouchable(false);
		setOutsideTouchable(false);
		// Updates arrive here as messages, so the meter changes only on the thread that created
		// this Handler, whatever thread delivers the PCM buffers.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				volumeView.setVolumeLevel(msg.arg1);
			}
		};
		PCMBufferStreamDispatcher.getInstance().setPMCBufferCallback(CGMicrophonePopupWindow.this);
	}

	@Override
	public int getWidth() {
		return mMeasuredWidth;
	}

	@Override
	public int getHeight() {
		return mMeasuredHeight;
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	public void onGestureChanged(CGRecordingView.Gesture gesture) {
		if (gesture == CGRecordingView.Gesture.UP_CANCEL) {
			tvPrompt.setText(tvPrompt.getContext().getString(
					R.string.tv_release_to_cancel_recording));
			tvPrompt.setBackgroundColor(Color.parseColor("#b61c0c"));
		} else {
			tvPrompt.setText(tvPrompt.getContext().getString(
					R.string.tv_move_to_cancel_recording));
			tvPrompt.setBackgroundColor(0);
		}
	}

    @Override
    public void onEndOfPCMBuffer() {

    }

    @Override
	public void onPCMBufferCallback(short[] buffer, int length) {
		long v = 0;
		for (int i = 0; i < buffer.length; i++) {
			v += Math.pow((double) buffer[i], 2);
		}
		// Example: two samples of 1000 with length 2 give 2,000,000 / 2 = 1,000,000, then 10 ×
		// log10 gives 60 dB, and 60 / 15 rounds to level 4. A zero length skips the update.
		if (length != 0) {
			double dbValue = 10 * Math.log10((double) (v / length)); // 分贝转换
			// scale the decibel value down to a volume level
			int volume = (int) Math.round(dbValue / 15.0);
			listening(volume);
		}
	}

	private void listening(int volume) {
		Message msg = handler.obtainMessage(0);
		msg.arg1 = volume;
		handler.sendMessage(msg);
	}
}
