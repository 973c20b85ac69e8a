/*
 * Extends ActivityLawyerPayAccountAlipay to bind its input field, checkbox and submit button, and
 * to route its UI helper calls through a Handler. onCreate sets the layout, and each
 * setContentView overload then looks up the three views, wires the submit button to
 * preparedSubmit() and calls init(), in that order. The toast, dialog, progress and exception
 * overrides post the superclass method as a Runnable to handler_, so they may be called from any
 * thread, and a RuntimeException inside one is logged and not passed on. IntentBuilder_ creates an
 * explicit Intent for this class and starts it, with or without a request code.
 */
package com.meldero.law.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerPayAccountAlipay_ extends ActivityLawyerPayAccountAlipay {

	/**
	 * Tied to the looper of the constructing thread; posted work runs there in FIFO order.
	 */
	private Handler handler_ = new Handler();

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Because setContentView is overridden, this single call also binds the views and runs
		// init().
		setContentView(R.layout.activity_lawyer_pay_account_alipay);
	}

	private void restoreState(Bundle savedInstanceState) {
	}

	/**
	 * Assigns fields declared in the superclass; if an id is absent, findViewById returns null and
	 * the field stays null, and the matching click wiring is skipped.
	 */
	private void afterSetContentView_() {
		cgEdtAlipay = (CGEditTextDeleteBtn) findViewById(R.id.cgedt_alipay);
		cbDealAlipay = (CheckBox) findViewById(R.id.checkBox_alipay_deal);
		btnSubmit = (Button) findViewById(R.id.btn_submit_alipay);
		{
			// Same id as btnSubmit; each click calls preparedSubmit(), with no debounce, so
			// repeated taps call it repeatedly.
			View view = findViewById(R.id.btn_submit_alipay);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActivityLawyerPayAccountAlipay_.this.preparedSubmit();
					}

				});
			}
		}
		// init() runs only after all three fields and the listener are set; calling setContentView
		// again repeats the lookups and runs init() a second time.
		init();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Views exist only after super.setContentView inflates the layout, which is why binding
		// follows it in every overload.
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		afterSetContentView_();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API level 5 there is no framework dispatch to onBackPressed, so a first (repeat
		// count 0) BACK press calls it directly; super.onKeyDown still receives the event.
		if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showToast(final int msgId) {
		// The caller returns at once; the superclass toast runs when the looper reaches this
		// Runnable.
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showToast(msgId);
				} catch (final RuntimeException e) {
					// Failures are only logged under this class's tag; the caller never learns of
					// them.
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showCustomDialoOneButtonClose(final String msgId) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showCustomDialoOneButtonClose(msgId);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showErrorDialog(msg, listener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void hideProgress() {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.hideProgress();
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	/**
	 * Posting means the superclass exception handling runs later on the handler's thread, not
	 * inside the thread that caught e.
	 */
	@Override
	public void onHandleException(final Exception e) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.onHandleException(e);
				} catch (final RuntimeException e1) {
					// Named e1 to avoid clashing with the captured parameter e.
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e1);
				}
			}

		}
);
	}

	@Override
	public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.onHandleException(e, callback);
				} catch (final RuntimeException e1) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e1);
				}
			}

		}
);
	}

	@Override
	public void showToast(final String msg) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showToast(msg);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showErrorDialog(final String msg) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showErrorDialog(msg);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showProgress(final String message) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showProgress(message);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showToast(final int msgId, final int duration) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showToast(msgId, duration);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showErrorDialog(final int resId) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountAlipay_.super.showErrorDialog(resId);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerPayAccountAlipay_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	/**
	 * Holds one Intent aimed at ActivityLawyerPayAccountAlipay_; get() returns that same instance,
	 * so later flags() calls change what was returned.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, ActivityLawyerPayAccountAlipay_.class);
		}

		public Intent get() {
			return intent_;
		}

		public IntentBuilder_ flags(int flags) {
			// Overwrites earlier flags rather than adding to them.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		/**
		 * With a non-Activity Context there is no result path, so the Intent is started plainly
		 * and requestCode is lost.
		 */
		public void startForResult(int requestCode) {
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

	}

}
