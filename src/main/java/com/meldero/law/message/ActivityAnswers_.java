/*
 * Subclass of ActivityAnswers that fills its fields from the launching Intent and the inflated
 * layout, then changes which thread runs each overridden method. During onCreate, extras are read
 * before the superclass runs. Every setContentView variant then binds the views, attaches the
 * send-button listener and calls init(). UI-facing methods are posted to a Handler, while the
 * loading, replying, adopting and unread-clearing methods run through BackgroundExecutor. Each
 * such call returns before its body runs, and a RuntimeException thrown inside is logged rather
 * than reaching the caller. IntentBuilder_ builds the explicit Intent that carries the question id
 * read back here.
 */
package com.meldero.law.message;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.http.QuesionRepliesWithInfoEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityAnswers_ extends ActivityAnswers {

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread constructing the
	 * activity, so every runnable posted below runs on that thread.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are injected before super.onCreate so that questionId already holds the launch
		// value when the superclass's onCreate and the later init() run.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// This goes through the overridden setContentView below, which binds the views and calls
		// init() right after inflation.
		setContentView(R.layout.activity_answers);
	}

	private void init_(Bundle savedInstanceState) {
		injectExtras_();
	}

	private void afterSetContentView_() {
		// findViewById returns null when the layout lacks an id, so a layout missing any of these
		// ids leaves that field null without failing here.
		mListView = ((ListView) findViewById(R.id.list_view));
		etAnswer = ((EditText) findViewById(R.id.edt_message));
		btnSend = ((ImageButton) findViewById(R.id.btn_send_message));
		vgEditBar = ((ViewGroup) findViewById(R.id.vg_edit_bar));
		// The send button is looked up again only to attach the click listener; if the id is
		// absent, no listener is set and sendAnswer can't be reached from a tap.
		View view = findViewById(R.id.btn_send_message);
		if (view != null)
		{
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					sendAnswer();
				}
			});
		}
		// init() comes last so it sees every bound view; because all three setContentView
		// overloads call this method, setting content a second time rebinds the views and runs
		// init() again.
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
		// Before API level 5 the platform did not route the back key to onBackPressed, so a first,
		// non-repeated back press is sent there by hand; the event still reaches super.onKeyDown
		// afterwards.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	public static ActivityAnswers_.IntentBuilder_ intent(Context context) {
		return new ActivityAnswers_.IntentBuilder_(context);
	}

	private void injectExtras_() {
		Intent intent_ = getIntent();
		// getExtras is null when the Intent carries no extras, in which case questionId keeps
		// whatever value it already had.
		Bundle extras_ = intent_.getExtras();
		if (extras_ != null)
		{
			if (extras_.containsKey("extra_question_id"))
			{
				try {
					// A missing key leaves questionId untouched; a value stored under another
					// type, such as a String, throws ClassCastException, which is logged while the
					// field keeps its prior value.
					questionId = ((Integer) extras_.get("extra_question_id"));
				} catch (ClassCastException e) {
					Log.e("ActivityAnswers_", "Could not cast extra to expected type, the field is left to its default value", e);
				}
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Replacing the activity's Intent re-reads the extras, so questionId follows the newest
		// Intent instead of the one the activity started with.
		super.setIntent(newIntent);
		injectExtras_();
	}

	@Override
	public void startConversation(final String leanCloudId, final String name, final int uid) {
		// The runnable is posted even when the caller is already on the handler's thread, so the
		// superclass method runs later, after the current message finishes, and never within this
		// call.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.startConversation(leanCloudId, name, uid);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void doReplyResult() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.doReplyResult();
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void updateQuestionUserInfoView(final String url, final String name, final int uid) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.updateQuestionUserInfoView(url, name, uid);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void onDataLoaded(final QuesionRepliesWithInfoEntity mQuesionRepliesEntity) {
		// Loaded data is applied on the handler's thread, which lets a background method such as
		// loadData hand its result here without touching views off that thread.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.onDataLoaded(mQuesionRepliesEntity);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void onDoAdopt(final ItemAnswer item) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.onDoAdopt(item);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * Progress and dialog calls are all queued on the same handler, so calls made from one thread
	 * in a given order, for example showProgress then hideProgress, run in that order.
	 */
	@Override
	public void showProgress(final String message) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.showProgress(message);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityAnswers_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityAnswers_.super.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId,
			final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityAnswers_.super.hideProgress();
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					// Inside run, the outer parameter e is what gets passed on; in the catch
					// clause below, e names the caught RuntimeException instead.
					ActivityAnswers_.super.onHandleException(e);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.showErrorDialog(msg, listener);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.onHandleException(e, callback);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityAnswers_.super.showToast(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityAnswers_.super.showErrorDialog(resId);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityAnswers_.super.showToast(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonAction(final String msg, final String positive,
			final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityAnswers_.super.showToast(msgId, duration);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void clearUnread(final int questionId, final String sessionId) {
		// The superclass's clearUnread runs on a BackgroundExecutor thread, so this returns at
		// once and any UI work that method does must go through the handler-posted methods above.
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.clearUnread(questionId, sessionId);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void replyMessage(final String answer) {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// The answer text is captured as a final copy, so later edits to the input
					// field do not change what this background call sends.
					ActivityAnswers_.super.replyMessage(answer);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void doAdopt(final ItemAnswer item, final int star) {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.doAdopt(item, star);
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void loadData() {
		// Loading runs off the calling thread; its result is meant to come back through
		// onDataLoaded, which is posted to the handler.
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityAnswers_.super.loadData();
				} catch (RuntimeException e) {
					Log.e("ActivityAnswers_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * Fluent builder for launching this activity: each setter returns the builder, and get, start
	 * or startForResult ends the chain.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			// The explicit target is ActivityAnswers_, so the extra injection and view binding
			// above run for activities launched through this builder.
			intent_ = new Intent(context, ActivityAnswers_.class);
		}

		public Intent get() {
			return intent_;
		}

		public ActivityAnswers_.IntentBuilder_ flags(int flags) {
			// setFlags replaces any flags set before, so calling flags twice keeps only the last
			// value.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		public void startForResult(int requestCode) {
			// startActivityForResult exists only on Activity; a plain Context falls back to
			// startActivity, and no result is delivered for requestCode.
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

		public ActivityAnswers_.IntentBuilder_ questionId(int questionId) {
			// The key must match the one read in injectExtras_; the int is boxed when stored and
			// comes back as an Integer there.
			intent_.putExtra("extra_question_id", questionId);
			return this;
		}

	}

}
