/*
 * Subclass that wires up ActivityLawyerServices at run time. It reads the canModify extra before
 * the base onCreate runs. Each time content is set, it binds the two views and the click and
 * long-click listeners, then calls init. It sends the base's UI-thread methods through a
 * main-thread Handler and its two background methods to BackgroundExecutor. Because these are
 * overrides, the base's own calls, such as loadData from init, take the same routes.
 * IntentBuilder_ builds an explicit intent that starts this class.
 */
package com.meldero.law.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.AdapterLawyerServices.ItemLawyerServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityLawyerServices_ extends ActivityLawyerServices {
	/**
	 * Created with the activity on the main thread, so every Runnable posted to it runs there.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ runs before super.onCreate so canModify is set before any base code reads it.
		// setContentView then triggers afterSetContentView_, which calls init and starts the first
		// load.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_services);
	}

	private void init_(Bundle savedInstanceState) {
		injectExtras_();
	}

	/**
	 * Runs after every setContentView overload. Setting content a second time rebinds the views
	 * and calls init again, which starts another load.
	 */
	private void afterSetContentView_() {
		viewTop = findViewById(R.id.view_lawyer_services_top);
		lvLawyerServices = (CGCustomListViewEmpty) findViewById(R.id.listView_lawyer_services);
		{
			AdapterView<?> view = ((AdapterView<?>) findViewById(R.id.listView_lawyer_services));
			if (view != null) {
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						listServicesClick(position);
					}
				});
			}
		}
		{
			AdapterView<?> view = ((AdapterView<?>) findViewById(R.id.listView_lawyer_services));
			if (view != null) {
				view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						listServicesLongClick(position);
						// Returning true consumes the long press, so the short-click listener does
						// not also fire.
						return true;
					}
				});
			}
		}
		init();
	}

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
		// Below API level 5 the platform does not send the back key to onBackPressed, so the first
		// non-repeated press is routed there by hand. The key event still goes on to super.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	/**
	 * A missing bundle or key leaves canModify as it was. A value that is not a Boolean is logged
	 * and also leaves it unchanged.
	 */
	private void injectExtras_() {
		Intent intent_ = getIntent();
		Bundle extras_ = intent_.getExtras();
		if (extras_!= null) {
			if (extras_.containsKey("extra_is_look_lawyer_service_self_and_can_modify")) {
				try {
					canModify = ((Boolean) extras_.get("extra_is_look_lawyer_service_self_and_can_modify"));
				} catch (ClassCastException e) {
					Log.e("ActivityLawyerServices_", "Could not cast extra to expected type, the field is left to its default value", e);
				}
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		injectExtras_();
	}

	@Override
	public void initViews(final List<ItemLawyerServices> listLawyerServices) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServices_.super.initViews(listLawyerServices);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void onUpdateLawyerServiceStateResult() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServices_.super.onUpdateLawyerServiceStateResult();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showToast(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.onHandleException(e);
				} catch (RuntimeException e1) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e1);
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
					ActivityLawyerServices_.super.hideProgress();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showErrorDialog(msg, listener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showErrorDialog(resId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showProgress(message);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.onHandleException(e, callback);
				} catch (RuntimeException e1) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e1);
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
					ActivityLawyerServices_.super.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showToast(msgId);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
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
					ActivityLawyerServices_.super.showToast(msgId, duration);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void loadData() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServices_.super.loadData();
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void updateServiceState(final LawyerServices service) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityLawyerServices_.super.updateServiceState(service);
				} catch (RuntimeException e) {
					Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * Builds an explicit intent for this class. canModify sets the one extra that injectExtras_
	 * reads.
	 */
	public static class IntentBuilder_ {
		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, ActivityLawyerServices_.class);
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
			// Only an Activity context can get a result back. With any other context the intent is
			// started plainly and requestCode is ignored.
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

		public IntentBuilder_ canModify(boolean canModify) {
			intent_.putExtra("extra_is_look_lawyer_service_self_and_can_modify", canModify);
			return this;
		}
	}
}
