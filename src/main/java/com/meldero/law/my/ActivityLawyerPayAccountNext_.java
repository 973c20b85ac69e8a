/*
 * Wires a bank-card detail screen onto its base activity. Once a layout is set, it looks up the
 * name, card number, phone number, agreement checkbox, title labels and row layouts into the
 * inherited fields, hooks btn_next to prepareNext and calls afterViews. Each dialog, toast,
 * progress, result and exception override returns at once and runs the inherited method later on a
 * handler bound to the main thread. doSubmit instead runs the inherited submit on a
 * BackgroundExecutor worker, so anything that worker reports through the overrides is moved back
 * to the main thread. A static intent builder starts this subclass, so the wiring above is what
 * runs.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

@SuppressWarnings("unused")
public final class ActivityLawyerPayAccountNext_ extends ActivityLawyerPayAccountNext {
	
	/**
	 * Created while the activity object is built, so it binds to that thread's Looper, which is
	 * the main thread when the system creates the activity. Every post below queues work there,
	 * deferring it even when the caller is already on that thread.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ is empty and runs before super.onCreate; setContentView comes last so the
		// inherited onCreate finishes before views are looked up and afterViews runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_pay_account_bank_card_next);
	}

	private void init_(Bundle savedInstanceState) {
	}

	/**
	 * Runs after every setContentView overload, so the fields always match the current layout.
	 * Calling setContentView again repeats the lookups, attaches a fresh listener and runs
	 * afterViews again. An id missing from the layout leaves its field null.
	 */
	private void afterSetContentView_() {
		tvName = ((TextView) findViewById(R.id.textView_bank_card_user_name));
		tvCardNumber = ((TextView) findViewById(R.id.textView_bank_card_number));
		tvCardCind = ((TextView) findViewById(R.id.textView_bank_card_cind));
		tvCardCindTitle = ((TextView) findViewById(R.id.textView_bank_card_cind_title));
		tvPhoneNumber = ((TextView) findViewById(R.id.textView_bank_card_phone_number));
		btnNext = ((Button) findViewById(R.id.btn_next));
		tvCardNumberTitle = ((TextView) findViewById(R.id.textView_bink_card_number_title));
		layoutUserName = ((LinearLayout) findViewById(R.id.linearLayout_user_name));
		cbDeal = ((CheckBox) findViewById(R.id.checkBox_bank_card_deal));
		layoutPhoneNumber = ((LinearLayout) findViewById(R.id.linearLayout_phone_number));
		{
			// The listener is attached only when the button exists, so a layout without btn_next
			// gets no click handling instead of a NullPointerException.
			View view = findViewById(R.id.btn_next);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityLawyerPayAccountNext_.this.prepareNext();
					}
				});
			}
		}
		// Called last so afterViews sees every field already bound.
		afterViews();
	}

	/**
	 * All three overloads call super first, so the views exist before afterSetContentView_ looks
	 * them up.
	 */
	@Override
	public void setContentView(int layoutResID) {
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
		// onBackPressed exists from API level 5, where the platform calls it itself. On older
		// platforms only a first, non-repeated back press is routed to it here, and
		// super.onKeyDown still runs afterwards.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A call such as intent(ctx).flags(f).start() builds an explicit intent for this subclass, so
	 * the onCreate wiring above runs when the screen opens.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			// One intent per builder; get returns this same instance, so changes made to it before
			// start are carried along.
			intent_ = new Intent(context, ActivityLawyerPayAccountNext_.class);
		}

		public Intent get() {
			return intent_;
		}

		public IntentBuilder_ flags(int flags) {
			// setFlags replaces earlier flags instead of adding to them: flags(A) followed by
			// flags(B) keeps only B.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		public void startForResult(int requestCode) {
			// With a non-Activity context, such as an application context, the request code is
			// dropped and a plain start is made, so no result comes back to the caller.
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

	}

	@Override
	public void onDoSubmitResult() {
		// Like every UI override below, this returns immediately and runs the inherited method on
		// the handler's thread. A RuntimeException raised there is logged and swallowed, so the
		// caller never sees it. Posts run in call order: showProgress then hideProgress from a
		// worker always run in that sequence.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountNext_.super.onDoSubmitResult();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.hideProgress();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showErrorDialog(resId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showToast(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountNext_.super.showToast(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					// Inside run, the catch parameter e hides the captured exception. The handled
					// exception reaches super, but the log line records the RuntimeException
					// thrown while handling it.
					ActivityLawyerPayAccountNext_.super.onHandleException(e, callback);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.onHandleException(e);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showProgress(message);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showErrorDialog(msg, listener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showToast(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerPayAccountNext_.super.showToast(msgId, duration);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void doSubmit() {
		// Runs the inherited submit on a BackgroundExecutor thread and returns at once; a
		// RuntimeException from it is only logged. View updates from that thread can go through
		// the overrides above, which post back to the main thread.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerPayAccountNext_.super.doSubmit();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerPayAccountNext_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

}
