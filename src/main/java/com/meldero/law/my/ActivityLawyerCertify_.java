/*
 * Extends ActivityLawyerCertify to bind its layout views and click handlers, and to move its UI
 * helper calls onto the activity's thread. onCreate sets the layout, and every setContentView
 * overload then fills the view fields, attaches three click listeners and finally calls init(), so
 * init() always sees bound fields. Each toast, dialog, progress and exception override posts the
 * superclass call to handler_ instead of running it at once, and logs any RuntimeException it
 * throws. IntentBuilder_ builds an explicit Intent for this class so that callers start this
 * subclass rather than the plain parent.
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

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerCertify_ extends ActivityLawyerCertify {

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the activity,
	 * normally the main thread; every posted override below runs there no matter which thread
	 * calls it.
	 */
	private Handler handler_ = new Handler();

	/**
	 * Entry point for callers, e.g. ActivityLawyerCertify_.intent(ctx).flags(f).start().
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, but its body is empty, so nothing from savedInstanceState is
		// restored here.
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		// This goes through the overridden setContentView below, so the view binding and init()
		// happen inside onCreate, after super.onCreate has finished.
		setContentView(R.layout.activity_lawyer_certify);
	}

	private void restoreState(Bundle savedInstanceState) {
	}

	/**
	 * Fills the superclass's view fields from the current layout; an id missing from the layout
	 * leaves its field null, and its listener block below is skipped.
	 */
	private void afterSetContentView_() {
		viewShiXi = findViewById(R.id.view_menuview_lawyer_register_shixi);
		mvZhiYuanZhe = (MenuView) findViewById(R.id.menuview_lawyer_register_zhiyuanzhe);
		mvZhiYeLvShi = (MenuView) findViewById(R.id.menuview_lawyer_register_zhiye);
		mvShiXi = (MenuView) findViewById(R.id.menuview_lawyer_register_shixi);
		viewZhiYe = findViewById(R.id.view_menuview_lawyer_register_zhiye);
		viewZhiYuan = findViewById(R.id.view_menuview_lawyer_register_zhiyuanzhe);
		{
			// Looks up the same id as mvShiXi, so the listener lands on that MenuView; the null
			// check keeps a layout without this id from throwing.
			View view = findViewById(R.id.menuview_lawyer_register_shixi);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActivityLawyerCertify_.this.toAttestationShiXi();
					}

				});
			}
		}
		{
			View view = findViewById(R.id.menuview_lawyer_register_zhiye);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActivityLawyerCertify_.this.toAttestationZhiYeLvShi();
					}

				});
			}
		}
		{
			View view = findViewById(R.id.menuview_lawyer_register_zhiyuanzhe);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActivityLawyerCertify_.this.toAttestationZhiYuanZhe();
					}

				});
			}
		}
		// Called last, so init() can rely on every field above being set; a second setContentView
		// call rebinds the fields and runs init() again.
		init();
	}

	@Override
	public void setContentView(int layoutResID) {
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
		// Before API level 5 the platform does not call onBackPressed, so the first non-repeated
		// BACK press calls it here; the event still goes on to super.onKeyDown.
		if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showToast(final int msgId, final int duration) {
		// Returns before the toast shows; the call runs on a later pass of the looper, so posted
		// calls keep the order they were made in.
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					// A RuntimeException from the superclass is logged and dropped, so a failing
					// UI call does not crash the looper.
					ActivityLawyerCertify_.super.showToast(msgId, duration);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.hideProgress();
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	@Override
	public void showToast(final int msgId) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerCertify_.super.showToast(msgId);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.showErrorDialog(resId);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.showErrorDialog(msg, listener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	/**
	 * The catch variable is named e1 because the captured parameter e is still in scope inside the
	 * Runnable.
	 */
	@Override
	public void onHandleException(final Exception e) {
		handler_.post(new Runnable() {


			@Override
			public void run() {
				try {
					ActivityLawyerCertify_.super.onHandleException(e);
				} catch (final RuntimeException e1) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e1);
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
					ActivityLawyerCertify_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.showToast(msg);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.showProgress(message);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.onHandleException(e, callback);
				} catch (final RuntimeException e1) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e1);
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
					ActivityLawyerCertify_.super.showCustomDialoOneButtonClose(msgId);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerCertify_.super.showErrorDialog(msg);
				} catch (final RuntimeException e) {
					Log.e("ActivityLawyerCertify_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}

		}
);
	}

	/**
	 * Wraps one Intent aimed at ActivityLawyerCertify_ together with the Context that will start
	 * it; each call to flags() changes that same Intent.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, ActivityLawyerCertify_.class);
		}

		public Intent get() {
			return intent_;
		}

		public IntentBuilder_ flags(int flags) {
			// setFlags replaces any flags set before, so after chained calls only the last value
			// counts; returns this for chaining.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		/**
		 * Only an Activity can receive a result; with any other Context the Intent is started
		 * plainly and requestCode is ignored.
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
