/*
 * Extends the complaint screen so it fills its fields before use and keeps each call on the right
 * thread. Intent extras are read into objectName and objectUid before the base onCreate runs, and
 * again whenever setIntent is called. Setting the layout binds the view fields and the add-picture
 * click, then calls afterViews. UI-facing overrides post the base call through a Handler, while
 * submit and uploadPics run the base method on BackgroundExecutor. The nested builder writes the
 * same extra keys that injectExtras_ reads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.UploadResult;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityComplaint_ extends ActivityComplaint {

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 * Every UI override posts through it, so a background caller such as submit can still reach
	 * views on that thread.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are injected before super.onCreate so that objectName and objectUid are already
		// set when the base onCreate runs. They are also set when afterViews runs, which happens
		// inside the setContentView call two lines later.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
	}

	private void init_(Bundle savedInstanceState) {
		injectExtras_();
	}

	/**
	 * Views are looked up first so afterViews sees bound fields. If the layout lacks img_add_pic,
	 * the null check leaves no click listener and imgAdd stays null. Every setContentView overload
	 * routes here, so setting content twice rebinds the fields and runs afterViews twice.
	 */
	private void afterSetContentView_() {
		lyPics = ((LinearLayout) findViewById(R.id.layout_imgs));
		imgAdd = ((ImageView) findViewById(R.id.img_add_pic));
		tvName = ((TextView) findViewById(R.id.textview_complaint_object_name));
		edtWords = ((EditText) findViewById(R.id.edittext_complaint));
		{
			View view = findViewById(R.id.img_add_pic);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityComplaint_.this.addImgClick();
					}
				});
			}
		}
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The base class must attach the layout before afterSetContentView_ runs, because
		// findViewById returns null until the content view exists.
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
		// On SDK levels below 5, a first, non-repeated back key press is routed to onBackPressed
		// by hand. The event is still passed to super in every case.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	@SuppressWarnings("unchecked")
	private <T> T cast_(Object object) {
		return (T) object;
	}

	/**
	 * A null bundle or a missing key leaves the field untouched. A value of another type is logged
	 * and skipped, for example extra_uid stored as the String "7" when the field expects a number.
	 * In both cases the field keeps its previous value rather than being reset.
	 */
	private void injectExtras_() {
		Intent intent_ = getIntent();
		Bundle extras_ = intent_.getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("extra_name")) {
				try {
					objectName = cast_(extras_.get("extra_name"));
				} catch (ClassCastException e) {
					Log.e("ActivityComplaint_", "Could not cast extra to expected type, the field is left to its default value", e);
				}
			}
			if (extras_.containsKey("extra_uid")) {
				try {
					objectUid = cast_(extras_.get("extra_uid"));
				} catch (ClassCastException e) {
					Log.e("ActivityComplaint_", "Could not cast extra to expected type, the field is left to its default value", e);
				}
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reading extras here means a replacement intent overrides only the keys it contains.
		// The other field keeps the value from the earlier intent.
		super.setIntent(newIntent);
		injectExtras_();
	}

	@Override
	public void onSubmitResult() {
		// Posting defers the base call until the looper reaches it, even when the caller is
		// already on that thread. This method therefore returns before the base onSubmitResult has
		// run.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A RuntimeException from the base method is logged and swallowed. The app
					// does not crash, but the original caller never learns of the failure.
					ActivityComplaint_
							.super.onSubmitResult();
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
				}
			}
		});
	}

	@Override
	public void onUploadPics(final UploadResult result, final String strWords) {
		// The result and the words are captured as final values and handed to the base method on
		// the Handler's thread. This lets a background upload report back to views safely.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityComplaint_
							.super.onUploadPics(result, strWords);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showProgress(message);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.onHandleException(e, callback);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityComplaint_
							.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
				}
			}
		});
	}

	@Override
	public void hideProgress() {
		// Because hiding is queued like showing, a showProgress posted earlier will always run
		// first. Calls run in the order they were posted.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityComplaint_
							.super.hideProgress();
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showToast(msgId);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showErrorDialog(resId);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showToast(msgId, duration);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityComplaint_
							.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showToast(msg);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showErrorDialog(msg);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.onHandleException(e);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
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
					ActivityComplaint_
							.super.showErrorDialog(msg, listener);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
				}
			}
		});
	}

	@Override
	public void submit(final List<String> strResult, final String strWords) {
		// The base submit runs on BackgroundExecutor, so this returns at once, off the calling
		// thread. Any UI methods the base submit calls come back through the posting overrides.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityComplaint_
							.super.submit(strResult, strWords);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
				}
			}
		});
	}

	@Override
	public void uploadPics(final String strWords) {
		// The picture upload runs on BackgroundExecutor in the same way, and its failures are
		// logged in the runnable. Results meant for the screen go through onUploadPics, which
		// posts back to the Handler's thread.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityComplaint_
							.super.uploadPics(strWords);
				} catch (RuntimeException rue) {
					Log.e("ActivityComplaint_", "A runtime exception was thrown while executing code in a runnable", rue);
				}
			}
		});
	}

	/**
	 * Collects extras on one Intent aimed at this class and launches it. The keys extra_name and
	 * extra_uid match those read by injectExtras_.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, ActivityComplaint_.class);
		}

		public Intent get() {
			return intent_;
		}

		/**
		 * setFlags replaces the intent's flags rather than adding to them. Calling flags twice
		 * keeps only the last value.
		 */
		public IntentBuilder_ flags(int flags) {
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		/**
		 * With a non-Activity context there is nothing to receive a result. The intent is started
		 * plainly, and requestCode is dropped.
		 */
		public void startForResult(int requestCode) {
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

		public IntentBuilder_ objectName(String objectName) {
			intent_.putExtra("extra_name", objectName);
			return this;
		}

		/**
		 * The uid is stored as an int under extra_uid. injectExtras_ reads it back into objectUid.
		 */
		public IntentBuilder_ objectUid(int objectUid) {
			intent_.putExtra("extra_uid", objectUid);
			return this;
		}
	}
}
