/*
 * Subclass that wires up ActivityLawyerServiceAddChoiceName: it reads the extra, binds views and
 * listeners, and moves thread-bound calls to the right thread. onCreate injects the extra first,
 * and every setContentView overload then binds each view field and listener and calls afterViews,
 * so afterViews sees both value and the views. loadData runs on BackgroundExecutor, while
 * onLoadData and the dialog, toast, progress and exception methods are posted to handler_, so
 * calls made from the background thread reach the UI thread. IntentBuilder_ builds the Intent that
 * starts this class with the value extra.
 */
package com.meldero.law.services;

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
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.ItemServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityLawyerServiceAddChoiceName_ extends ActivityLawyerServiceAddChoiceName {

	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper; every
	 * post below runs there. Posts are queued even when the caller is already on that thread, so
	 * hideProgress called inside onLoadData takes effect only after onLoadData returns.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are injected first, so value is set before setContentView below leads to
		// afterViews, loadData and onLoadData, which read it.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_service_add_choise_name);
	}

	private void init_(Bundle savedInstanceState) {
		injectExtras_();
	}

	/**
	 * Called from every setContentView overload; fields are found by id, so this must run after a
	 * layout is set, and afterViews is called only at the end.
	 */
	private void afterSetContentView_() {
		btnSubmit = ((Button) findViewById(R.id.button_lawyer_service_add_choise_name_submit));
		viewBottom = findViewById(R.id.view_lawyer_service_add_choise_name_bottom);
		edtInput = ((EditText) findViewById(R.id.editText_lawyer_service_add_choise_name));
		viewTop = findViewById(R.id.view_lawyer_service_add_choise_name_top);
		cgListView = ((CGCustomListViewEmpty) findViewById(R.id.cgListView_lawyer_service_add_choise_name_listView));
		{
			View view = findViewById(R.id.button_lawyer_service_add_choise_name_submit);
			// A listener is attached only when its id exists in the current layout; a missing view
			// is skipped rather than failing.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						preparedSubmit();
					}
				});
			}
		}
		{
			AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.cgListView_lawyer_service_add_choise_name_listView));
			if (view != null) {
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						itemClickNamesList(position);
					}
				});
			}
		}
		// Runs last so that every field touched by afterViews, loadData and onLoadData is already
		// bound.
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Setting content again rebinds all fields and calls afterViews once more, which starts
		// another loadData.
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
		// On SDK levels below 5, a first back-key press with no repeats is routed to
		// onBackPressed; the key is then still passed to super.onKeyDown.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Typical use: intent(context).value(name).startForResult(requestCode), which fills the extra
	 * that injectExtras_ reads back.
	 */
	public static ActivityLawyerServiceAddChoiceName_.IntentBuilder_ intent(Context context) {
		return new ActivityLawyerServiceAddChoiceName_.IntentBuilder_(context);
	}

	private <T> T cast_(Object object) {
		// Unchecked cast; the real type check happens at the assignment in the caller, so a
		// non-String extra throws ClassCastException inside injectExtras_'s try.
		return ((T)(object));
	}

	private void injectExtras_() {
		Intent intent_ = getIntent();
		Bundle extras_ = intent_.getExtras();
		// With no extras or no matching key, value keeps its current content, which is null on
		// first creation.
		if (extras_!= null) {
			if (extras_.containsKey("extra_lawyer_service_add_choise_name")) {
				try {
					value = cast_(extras_.get("extra_lawyer_service_add_choise_name"));
				} catch (ClassCastException e) {
					// On a wrong type the error is logged and value keeps what it held before.
					Log.e("ActivityLawyerServiceAddChoiceName_", "Could not cast extra to expected type, the field is left to its default value", e);
				}
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extra from the new Intent but does not rerun afterViews, so the list and
		// input box are not refreshed from it.
		injectExtras_();
	}

	@Override
	public void onLoadData(final List<ItemServices> dataList) {
		// Posted because loadData calls this from the background thread; a RuntimeException from
		// the UI code is logged here instead of propagating on the handler's thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServiceAddChoiceName_.super.onLoadData(dataList);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showProgress(message);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		}
		);
	}

	@Override
	public void showCustomDialoOneButtonClose(final String msgId) {
		// Also called from preparedSubmit on the UI thread, where the dialog still appears only
		// after the click handler has returned.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServiceAddChoiceName_.super.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showToast(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showErrorDialog(msg, listener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showToast(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.onHandleException(e, callback);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showToast(msgId, duration);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		}
		);
	}

	@Override
	public void showErrorDialog(final int resId) {
		// loadData's null-list path reaches this from the background thread; the resource id is
		// passed through unchanged to the base method.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServiceAddChoiceName_.super.showErrorDialog(resId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServiceAddChoiceName_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		}
		);
	}

	@Override
	public void hideProgress() {
		// Queued like the other UI calls, so a hideProgress posted after a showProgress runs after
		// it, in posting order.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServiceAddChoiceName_.super.hideProgress();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		}
		);
	}

	@Override
	public void onHandleException(final Exception e) {
		// loadData's catch block lands here from the background thread; inside the runnable the
		// catch variable shadows the parameter e, so the log records the new RuntimeException.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServiceAddChoiceName_.super.onHandleException(e);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		}
		);
	}

	@Override
	public void loadData() {
		// The fetch runs on BackgroundExecutor, so this call returns at once and afterViews
		// finishes before any data is fetched.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServiceAddChoiceName_.super.loadData();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServiceAddChoiceName_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		}
		);
	}

	/**
	 * Wraps one Intent aimed at this class; each setter changes that Intent and returns the
	 * builder, so calls chain before start or startForResult.
	 */
	public static class IntentBuilder_ {

		/**
		 * Kept so that start and startForResult can launch from the same Context that built the
		 * Intent.
		 */
		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, ActivityLawyerServiceAddChoiceName_.class);
		}

		public Intent get() {
			return intent_;
		}

		public ActivityLawyerServiceAddChoiceName_.IntentBuilder_ flags(int flags) {
			// setFlags replaces any flags set earlier instead of adding to them.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		public void startForResult(int requestCode) {
			// Only an Activity can receive a result; from any other Context the screen is started
			// plainly and no result comes back.
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

		public ActivityLawyerServiceAddChoiceName_.IntentBuilder_ value(String value) {
			// Uses the same key that injectExtras_ reads into value, so the caller's current name
			// is shown as selected or typed.
			intent_.putExtra("extra_lawyer_service_add_choise_name", value);
			return this;
		}

	}

}
