/*
 * Subclass of ActivityCaseUser that carries out what its annotations declare: it binds the list
 * view, wires row clicks, runs loadData on a background executor and moves UI-bound calls onto the
 * main thread. onCreate sets the layout, and every setContentView variant then runs
 * afterSetContentView_. That method looks up mListView, attaches the click listener and finally
 * calls afterView. Each remaining override wraps the parent's method in a Runnable, either posted
 * to handler_ or handed to BackgroundExecutor, and logs any RuntimeException it throws instead of
 * letting it propagate. IntentBuilder_ builds and fires intents aimed at this class.
 */
package com.meldero.law.cases;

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
import android.widget.AdapterView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityCaseUser_ extends ActivityCaseUser {

	/**
	 * A Handler made without a Looper argument binds to the thread that constructs the activity,
	 * which Android does on the main thread, so everything posted here runs on the UI thread.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ runs before super.onCreate and does nothing here. The setContentView call
		// afterwards triggers view binding and afterView, so the views exist before afterView
		// runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_user);
	}

	private void init_(Bundle savedInstanceState) {
	}

	private void afterSetContentView_() {
		mListView = ((CGCustomListViewEmpty) findViewById(R.id.listView_activity_case_list_user));
		{
			AdapterView<?> view = ((AdapterView<?>) findViewById(R.id.listView_activity_case_list_user));
			// If the layout has no view with this id, findViewById returns null and no click
			// listener is attached.
			if (view != null) {
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ActivityCaseUser_.this.itemClick(position);
					}
				});
			}
		}
		// afterView is called from every setContentView override, so each call to setContentView
		// repeats the title, progress and load steps.
		afterView();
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
		// Key code 4 is the back key. On API levels below 5, its first, non-repeated press is sent
		// to onBackPressed here, and the event still goes on to super.onKeyDown.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	public static ActivityCaseUser_.IntentBuilder_ intent(Context context) {
		return new ActivityCaseUser_.IntentBuilder_(context);
	}

	/**
	 * Runs the parent's onLoadData on the UI thread. Its own calls to hideProgress and showToast
	 * are overridden too, so inside this runnable they are posted again and run after it returns.
	 * For example, the progress indicator is hidden only after the adapter has been set.
	 */
	@Override
	public void onLoadData(final List<CaseItemEntity> dataList) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.onLoadData(dataList);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	/**
	 * Like the other posting wrappers below, this queues the parent's call and returns at once, so
	 * the background thread can call it. A RuntimeException inside is logged under the tag
	 * "ActivityCaseUser_" and swallowed.
	 */
	@Override
	public void showToast(final int msgId) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.showToast(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void onHandleException(final Exception e,
			final IHttpExceptionCallback callback) {
		// Called from loadData on the background thread. Posting makes the parent's handling, and
		// the callback that finishes the screen, run on the UI thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.onHandleException(e, callback);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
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
					ActivityCaseUser_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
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
					ActivityCaseUser_.super.showToast(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId,
			final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.showCustomDialogTwoButton(msgId,
							positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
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
					ActivityCaseUser_.super.showToast(msgId, duration);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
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
					ActivityCaseUser_.super.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final String msg,
			final DialogInterface.OnClickListener listener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.showErrorDialog(msg, listener);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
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
					ActivityCaseUser_.super.showProgress(message);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonAction(final String msg,
			final String positive,
			final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.showCustomDialoOneButtonAction(msg,
							positive, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void hideProgress() {
		// Posted rather than run at once, even when already on the UI thread, so queued calls take
		// effect in the order they were posted.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.hideProgress();
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.showCustomDialogTwoButton(msgId,
							positiveListener, negativeListener);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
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
					ActivityCaseUser_.super.onHandleException(e);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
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
					ActivityCaseUser_.super.showErrorDialog(resId);
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void loadData() {
		// The parent's loadData, with its network fetch, runs on BackgroundExecutor's thread while
		// this call returns immediately. Its results reach the UI only through the posted
		// onLoadData and onHandleException.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityCaseUser_.super.loadData();
				} catch (RuntimeException e) {
					Log.e("ActivityCaseUser_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	/**
	 * Holds one Intent targeting this class. flags replaces any earlier flags rather than adding
	 * to them, and get returns the same Intent instance the builder keeps changing.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, ActivityCaseUser_.class);
		}

		public Intent get() {
			return intent_;
		}

		public IntentBuilder_ flags(int flags) {
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		public void startForResult(int requestCode) {
			// Only an Activity can receive a result, so from any other Context the intent is
			// started plainly and requestCode is ignored.
			if (context_ instanceof Activity)
				((Activity) context_).startActivityForResult(intent_,
						requestCode);
			else {
				context_.startActivity(intent_);
			}
		}
	}
}
