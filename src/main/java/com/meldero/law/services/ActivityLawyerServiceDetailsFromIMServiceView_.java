/*
 * Opens a lawyer-service detail screen by subclassing the base activity and filling in its
 * plumbing. Intent extras are copied into inherited fields before the base onCreate runs. Setting
 * the layout then binds views, attaches the three button handlers and calls init(). UI-facing
 * overrides re-post the base method onto a Handler, and loadData, checkOrder and buyService run
 * the base method through BackgroundExecutor, so worker threads can report back through the posted
 * methods. The nested builder writes the same extra keys that injectExtras_ reads back.
 */
package com.meldero.law.services;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.CGCustomeTabHost2;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.orders.OrderResultWithId;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLawyerServiceDetailsFromIMServiceView_
		extends
			ActivityLawyerServiceDetailsFromIMServiceView {

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity. For a framework-launched activity that is the main thread, and every posted
	 * wrapper below runs there.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras must be in the fields before super.onCreate, because the base onCreate may read
		// them. The later setContentView call then reaches afterSetContentView_ and init(), so by
		// the time init() runs both the extras and the views are in place.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_service_details_from_im_service_view);
	}

	private void init_(Bundle savedInstanceState) {
		injectExtras_();
	}

	/**
	 * Runs after every setContentView overload, so any layout change rebinds the fields and
	 * listeners and calls init() again. A view id missing from the layout leaves its field null.
	 */
	private void afterSetContentView_() {
		tvRight = ((TextView) findViewById(R.id.textView_lawyer_services_detail_right));
		btnSendService = ((Button) findViewById(R.id.btn_send_service));
		layoutAllView = ((LinearLayout) findViewById(R.id.layout_detail_all_view));
		vgServiceButtons = ((LinearLayout) findViewById(R.id.vg_service_buttons));
		tabhost = ((CGCustomeTabHost2) findViewById(R.id.cgcTabHost));
		btnBuyService = ((Button) findViewById(R.id.btn_buy_service));
		tvLeft = ((TextView) findViewById(R.id.textView_lawyer_services_detail_left));
		imgView = ((ImageView) findViewById(R.id.imageView_lawyer_services_detail_img));
		{
			View view = findViewById(R.id.btn_consult_online);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						consultOnline();
					}
				});
			}
		}
		{
			// The same id was already stored in btnBuyService above; looking it up again only
			// serves to attach the click handler.
			View view = findViewById(R.id.btn_buy_service);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						toBuyService();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.btn_send_service);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						sendService();
					}
				});
			}
		}
		// Called last so that init() sees every view field already bound and can rely on the
		// extras injected during onCreate.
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
		// Below API 5 (ECLAIR) the platform does not route the back key to onBackPressed, so it is
		// done here. The repeat-count check fires it only once per press, not for key auto-repeat.
		// The event still goes to super.onKeyDown afterwards, and its result is returned.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Entry point for callers: returns a fluent builder whose Intent targets this subclass, so the
	 * injection and threading above take effect when the activity starts.
	 */
	public static ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ intent(
			Context context) {
		return new ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_(
				context);
	}

	/**
	 * Copies each known extra into its inherited field. A missing key leaves the field at whatever
	 * value it already holds. A value of the wrong type throws ClassCastException, which is caught
	 * and logged, so the field also keeps its prior value. If the intent has no extras at all,
	 * getExtras returns null and nothing is touched.
	 */
	private void injectExtras_() {
		Intent intent_ = getIntent();
		Bundle extras_ = intent_.getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("extra_send_service_enable")) {
				try {
					sendServiceEnable = (Boolean) extras_
							.get("extra_send_service_enable");
				} catch (ClassCastException cce) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"Could not cast extra to expected type, the field is left to its default value",
									cce);
				}
			}
			if (extras_.containsKey("extra_talker_client_id")) {
				try {
					// cast_ lets this assignment take whatever type talerClientId declares. If the
					// stored object does not match, the failure is raised at this assignment,
					// inside the try.
					talerClientId = cast_(extras_.get("extra_talker_client_id"));
				} catch (ClassCastException cce) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"Could not cast extra to expected type, the field is left to its default value",
									cce);
				}
			}
			if (extras_.containsKey("extra_lawyer_service_v5_promotion_type")) {
				try {
					// The builder stores this key with putExtra(int), so the boxed value comes
					// back as an Integer and the cast succeeds. A caller that put, say, a Long
					// under this key would hit the catch branch instead.
					promotionType = (Integer) extras_
							.get("extra_lawyer_service_v5_promotion_type");
				} catch (ClassCastException cce) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"Could not cast extra to expected type, the field is left to its default value",
									cce);
				}
			}
			if (extras_
					.containsKey("extra_is_look_lawyer_service_self_and_can_modify")) {
				try {
					canModify = (Boolean) extras_
							.get("extra_is_look_lawyer_service_self_and_can_modify");
				} catch (ClassCastException cce) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"Could not cast extra to expected type, the field is left to its default value",
									cce);
				}
			}
			if (extras_
					.containsKey("extra_lawyer_service_v5_type_personal_or_enterprise")) {
				try {
					isEnterpriseService = (Boolean) extras_
							.get("extra_lawyer_service_v5_type_personal_or_enterprise");
				} catch (ClassCastException cce) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"Could not cast extra to expected type, the field is left to its default value",
									cce);
				}
			}
			if (extras_.containsKey("extra_lawyer_service_details_service_id")) {
				try {
					serviceId = (Integer) extras_
							.get("extra_lawyer_service_details_service_id");
				} catch (ClassCastException cce) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"Could not cast extra to expected type, the field is left to its default value",
									cce);
				}
			}
			if (extras_.containsKey("extra_lawyer_service_v5_lawyer_type")) {
				try {
					isLawyerTypeAuth = (Boolean) extras_
							.get("extra_lawyer_service_v5_lawyer_type");
				} catch (ClassCastException cce) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"Could not cast extra to expected type, the field is left to its default value",
									cce);
				}
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		injectExtras_();
	}

	@SuppressWarnings("unchecked")
	private <T> T cast_(Object object) {
		return ((T) object);
	}

	/**
	 * Like every handler_.post override below, this returns at once and runs the base method later
	 * on the handler's thread. That holds even when the caller is already on that thread, so the
	 * call is deferred until the current message finishes. A RuntimeException thrown by the base
	 * method is logged, not propagated, so the caller never sees it.
	 */
	@Override
	public void onLoadEnterpriseServiceDetailError(final int errorCode,
			final String errorReason) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.onLoadEnterpriseServiceDetailError(errorCode,
									errorReason);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void onLoadServiceDetailSuccess(final LawyerServices lawyerService) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.onLoadServiceDetailSuccess(lawyerService);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void onBuyService(final OrderResultWithId mOrderResultWithId) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.onBuyService(mOrderResultWithId);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void onCheckOrders(final boolean orderFinish) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.onCheckOrders(orderFinish);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showErrorDialog(resId);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.hideProgress();
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showCustomDialoOneButtonClose(msgId);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showErrorDialog(msg, listener);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.onHandleException(e);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showProgress(message);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(
			final String msgId,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showCustomDialogTwoButton(msgId, positiveListener,
									negativeListener);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showToast(msgId, duration);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void onHandleException(final Exception e,
			final IHttpExceptionCallback callback) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.onHandleException(e, callback);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showToast(msg);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showToast(msgId);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonAction(
			final String msg,
			final String positive,
			final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showCustomDialoOneButtonAction(msg, positive,
									positiveListener);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(
			final String msgId,
			final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.showCustomDialogTwoButton(msgId, positiveListener);
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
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
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.loadData();
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void checkOrder() {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.checkOrder();
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	@Override
	public void buyService() {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					ActivityLawyerServiceDetailsFromIMServiceView_.super
							.buyService();
				} catch (RuntimeException e) {
					Log
							.e(
									"ActivityLawyerServiceDetailsFromIMServiceView_",
									"A runtime exception was thrown while executing code in a runnable",
									e);
				}
			}
		});
	}

	/**
	 * Fluent builder for the launch Intent. Every setter returns this so calls can be chained, and
	 * each one writes exactly one extra key. Those keys must stay identical to the ones in
	 * injectExtras_; if they differ, the extra is silently ignored on arrival.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		/**
		 * One Intent per builder. Each setter mutates it, and get() hands out this same instance
		 * rather than a copy, so later builder calls also change an Intent already returned.
		 */
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context,
					ActivityLawyerServiceDetailsFromIMServiceView_.class);
		}

		public Intent get() {
			return intent_;
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ flags(
				int flags) {
			// setFlags replaces any flags already on the intent rather than adding to them, so
			// calling flags twice keeps only the second value.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		public void startForResult(int requestCode) {
			// Only an Activity can receive a result. For any other Context the intent is started
			// plainly, so requestCode is ignored and no onActivityResult ever arrives.
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_,
						requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ sendServiceEnable(
				boolean sendServiceEnable) {
			intent_.putExtra("extra_send_service_enable", sendServiceEnable);
			return this;
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ talerClientId(
				String talerClientId) {
			// Stored as a String; injectExtras_ reads it back through cast_ into talerClientId.
			intent_.putExtra("extra_talker_client_id", talerClientId);
			return this;
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ promotionType(
				int promotionType) {
			intent_.putExtra("extra_lawyer_service_v5_promotion_type",
					promotionType);
			return this;
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ canModify(
				boolean canModify) {
			// The key is a long literal repeated in injectExtras_; both copies must change
			// together.
			intent_
					.putExtra(
							"extra_is_look_lawyer_service_self_and_can_modify",
							canModify);
			return this;
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ isEnterpriseService(
				boolean isEnterpriseService) {
			intent_
					.putExtra(
							"extra_lawyer_service_v5_type_personal_or_enterprise",
							isEnterpriseService);
			return this;
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ serviceId(
				int serviceId) {
			// Stored as an int, which injectExtras_ reads as Integer into serviceId. If this is
			// never called, the key is absent and serviceId keeps its prior value.
			intent_.putExtra("extra_lawyer_service_details_service_id",
					serviceId);
			return this;
		}

		public ActivityLawyerServiceDetailsFromIMServiceView_.IntentBuilder_ isLawyerTypeAuth(
				boolean isLawyerTypeAuth) {
			// Although the key name says "lawyer_type", the value is a boolean and lands in
			// isLawyerTypeAuth on the receiving side.
			intent_
					.putExtra("extra_lawyer_service_v5_lawyer_type",
							isLawyerTypeAuth);
			return this;
		}
	}
}
