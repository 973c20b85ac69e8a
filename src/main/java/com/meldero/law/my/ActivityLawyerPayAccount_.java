/*
 * Binds an account-binding screen's views onto its base activity. After the layout is set, it
 * looks up the Alipay and bank-card MenuViews, their number rows and the account layout into the
 * inherited fields, then calls init. Each toast, dialog, progress and exception override re-posts
 * the inherited method to a main-thread handler. These methods may therefore be called from any
 * thread, but they always take effect later, and exceptions raised there do not reach the caller.
 * There is no click wiring and no background work here. A static intent builder starts this
 * subclass.
 */
package com.meldero.law.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.meldero.law.R;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.api.SdkVersionHelper;

@SuppressWarnings("unused")
public final class ActivityLawyerPayAccount_ extends ActivityLawyerPayAccount {
	
	/**
	 * Bound to the Looper of the thread that builds the activity, and each post is queued there in
	 * call order: hideProgress posted after showProgress always runs after it.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		// The layout is set after super.onCreate so the base class finishes its own setup before
		// init sees the bound views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_pay_account);
	}

	private void init_(Bundle savedInstanceState) {
	}

	/**
	 * Called after every setContentView overload, so repeating setContentView rebinds the five
	 * fields and runs init again. Ids missing from the new layout leave their fields null.
	 */
	private void afterSetContentView_() {
		mvNumberAlipay = ((MenuView) findViewById(R.id.menuview_bind_account_number_show_alipay));
		mvAlipay = ((MenuView) findViewById(R.id.menuview_bind_account_alipay));
		mvBankCard = ((MenuView) findViewById(R.id.menuview_bind_account_bank_card));
		mLayoutAccount = ((LinearLayout) findViewById(R.id.layout_activity_lawyer_pay_account));
		mvNumberBankCard = ((MenuView) findViewById(R.id.menuview_bind_account_number_show_bank_card));
		// init runs only once all fields are bound, so it can read any of them.
		init();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each overload calls super first so the views exist before lookup.
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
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
		// Back handling for platforms below API level 5, where the framework does not call
		// onBackPressed itself. Only the first press is forwarded, not key repeats, and the event
		// still goes on to super.onKeyDown.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A call such as intent(activity).startForResult(code) targets this subclass explicitly, so
	 * the view binding above runs when the screen opens.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			// One intent per builder; get exposes that same object, so extras added to it are
			// carried by a later start.
			intent_ = new Intent(context, ActivityLawyerPayAccount_.class);
		}

		public Intent get() {
			return intent_;
		}

		public IntentBuilder_ flags(int flags) {
			// Replaces rather than merges flags: flags(A) followed by flags(B) keeps only B.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		public void startForResult(int requestCode) {
			// If the context is not an Activity, the request code is ignored and a plain
			// startActivity is used, so no onActivityResult follows.
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

	}

	@Override
	public void showToast(final String msg) {
		// Returns at once; the inherited toast runs on the handler's thread, and a
		// RuntimeException it throws is logged under this class's tag instead of reaching the
		// caller.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showToast(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final int resId) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showErrorDialog(resId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showToast(final int msgId) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showToast(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonClose(final String msgId) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showToast(final int msgId, final int duration) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showToast(msgId, duration);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showErrorDialog(msg, listener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void onHandleException(final Exception e, final com.meldero.law.http.manager.IHttpExceptionCallback callback) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Inside run, the catch parameter e shadows the captured exception, so the log
					// shows the RuntimeException thrown during handling, not the exception being
					// handled.
					ActivityLawyerPayAccount_.super.onHandleException(e, callback);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void onHandleException(final Exception e) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.onHandleException(e);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showProgress(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showProgress(message);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void hideProgress() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccount_.super.hideProgress();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccount_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

}
