/*
 * A verification-code button that, once the registered callback approves the phone number, runs a
 * one-second countdown and then offers a resend. A click calls onMobileCheck; on true it fixes the
 * width last measured in onMeasure, disables itself, starts the handler and then calls
 * onIdentifyCodeSended. The handler shows the seconds left until count reaches zero or isStop is
 * set, then shows the resend text and re-enables the button. Detaching from the window drops any
 * pending tick.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meldero.law.R;

public class SmsIdentifyingCodeButton extends Button {
	public static final String TAG = "SmsIdentifyCodeButton";

	public static final int VALID_TIME = 5 * 60 * 1000;// 默认验证码的有效期为300秒

	/**
	 * Number of one-second ticks in a countdown; the handler's count starts at this value and is
	 * reset to it when a countdown ends.
	 */
	private static final int COUNTDOWN_TIME = 60;

	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	private OnSendIdentifyCodeCallback callback;

	/**
	 * Width from the latest measure pass, applied with setWidth on click so the button keeps that
	 * width while its label is a short number.
	 */
	private int mWidth = 0;

	/**
	 * Read on every tick; when true the next tick ends the countdown at once. The button never
	 * clears it, so after setStop(true) each later countdown ends on its first tick until
	 * setStop(false) is called.
	 */
	private boolean isStop = false;

	public SmsIdentifyingCodeButton(Context context) {
		super(context);
		init();
	}

	public SmsIdentifyingCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public void registerIdentifyCallback(OnSendIdentifyCodeCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
	}

	private void init() {
		setText(getContext().getString(R.string.get_verification_code));
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback registered, or when the check returns false, a click changes
				// nothing.
				if (callback != null && callback.onMobileCheck()) {
					setWidth(mWidth);
					setEnabled(false);
					// Message 0 is handled right away, showing "60" and queuing the next tick a
					// second later.
					countDownHandler.sendEmptyMessage(0);

					if (callback != null) {
						callback.onIdentifyCodeSended();
					}
				}

			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops queued ticks so the handler stops calling setText on a view that is no longer
		// attached.
		countDownHandler.removeCallbacksAndMessages(null);
	}

	private Handler countDownHandler = new Handler() {
		// Persists across countdowns. Trace: ticks show 60, 59 … 1, then with count at 0 the else
		// branch shows the resend text, so the button stays disabled for about 60 seconds.
		int count = COUNTDOWN_TIME;

		@Override
		public void handleMessage(Message msg) {
			if (count > 0 && !isStop) {
				setText(String.valueOf(count));
				sendEmptyMessageDelayed(0, 1000);
				count--;
			} else {
				setText(getContext().getString(
						R.string.get_verification_code_resend));
				setEnabled(true);
				// Clears any tick still queued, which matters when the countdown ends early
				// through isStop.
				removeMessages(0);
				count = COUNTDOWN_TIME;
			}
		}
	};

	public static interface OnSendIdentifyCodeCallback {
		/**
		 * 验证手机号 用户点击发送验证码
		 */
		boolean onMobileCheck();

		/**
		 * 验证码已经发出
		 */
		void onIdentifyCodeSended();
	}
}
