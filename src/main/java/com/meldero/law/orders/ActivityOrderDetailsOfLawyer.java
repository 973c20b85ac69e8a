/*
 * Shows one order's details to the lawyer and lets them move the order to its next state. init
 * shows a progress indicator and starts loadData on a background thread. loadData fetches the
 * order by mOrderId with the session id and passes it to onDataloaded on the UI thread, which
 * fills the views, the tip and both buttons. Taps on the buttons go through doAction or the finish
 * button to updateOrderState or completeService in the background. Their UI-thread callbacks
 * broadcast a list refresh and call loadData again, so each successful change redraws the screen;
 * a registered receiver reloads it the same way.
 */
package com.meldero.law.orders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@EActivity(R.layout.activity_order_details_of_lawyer)
public class ActivityOrderDetailsOfLawyer extends ActivityBase {
	@ViewById(R.id.tv_order_evaluation_title)
	TextView tv_order_evaluation_title;
	@ViewById(R.id.tv_order_evaluation_grade)
	TextView tv_order_evaluation_grade;
	@ViewById(R.id.tv_order_evaluation_content)
	TextView tv_order_evaluation_content;
	@ViewById(R.id.tv_name)
	TextView tv_name;

	@ViewById(R.id.tv_order_payment)
	TextView tv_order_payment;

	@ViewById(R.id.iv_order_service_img)
	ImageView iv_order_service_img;
	@ViewById(R.id.tv_order_service_name)
	TextView tv_order_service_name;
	@ViewById(R.id.tv_order_service_time)
	TextView tv_order_service_time;
	@ViewById(R.id.tv_order_service_intro)
	TextView tv_order_service_intro;
	@ViewById(R.id.comment_layout)
	ViewGroup comment_layout;

	@ViewById(R.id.btn_action)
	Button btnAction;
	@ViewById(R.id.btn_finish)
	Button btnFinish;

	@ViewById(R.id.tv_order_state)
	TextView tv_order_state;

	/** 悬浮的tip */
	@ViewById(R.id.layout_order_detail_floating_tip)
	LinearLayout lyFloatingTip;
	/** 悬浮tip的文字 */
	@ViewById(R.id.textView_order_detail_floating_tip)
	TextView tvFloatingTip;

	@ViewById(R.id.layout_partent)
	LinearLayout lyPartent;

	// 用户评分等级
	private int[] orderEvaluationGrade = { R.string.str_order_evaluation_bad,
			R.string.str_order_evaluation_mid,
			R.string.str_order_evaluation_good };

	/**
	 * Stays -1 when the launching intent carries no such extra, and that value is still sent to
	 * the server as the order id.
	 */
	@Extra("extra_order_id")
	int mOrderId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldero.law.action_ACTIVITY_ORDER_DETAIL_REFRESH");
		// The receiver is registered here and unregistered in onDestroy; the two calls must stay
		// paired, or the activity leaks the receiver or fails on unregister.
		registerReceiver(onOrderListModifyReceiverLawyer, filter);

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(onOrderListModifyReceiverLawyer);
		super.onDestroy();
	}

	/**
	 * Runs once the annotated views are bound, so every view field is non-null from here on.
	 */
	@AfterViews
	void init() {
		setActivityTitle(R.string.str_order_detail_title);
		showProgress();
		loadData();
	}

	/**
	 * Runs off the UI thread; it is called again after each state change and on each refresh
	 * broadcast, always re-reading the whole order.
	 */
	@Background
	void loadData() {
		IAccountManager accountManager = AppDelegate.getInstance()
				.getAccountManager();
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		try {
			onDataloaded(manager.viewOrderDetailByLawyer(mOrderId,
					accountManager.getSessionId()));
		} catch (Exception e) {
			// On any failure the callback closes the activity, since there is no order to show.
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}

	/**
	 * A null order only hides the progress indicator, and lyPartent stays in whatever visibility
	 * it had, hidden on the first load.
	 */
	@UiThread
	void onDataloaded(final UserOrderWithCommentEntity orderEntity) {
		hideProgress();
		if (orderEntity == null) {
			return;
		}
		int state = orderEntity.getState();
		String name = getString(R.string.str_order_details_user_name,
				TextUtils.isEmpty(orderEntity.getBuyerName()) ? ""
						: orderEntity.getBuyerName());

		// Review Order
		if (!TextUtils.isEmpty(orderEntity.getContent())) {
			comment_layout.setVisibility(View.VISIBLE);
			tv_order_evaluation_title
					.setText(R.string.str_order_user_comment_new);
			setEvaulation(orderEntity.getGrade() + 1);
			tv_order_evaluation_content.setText(orderEntity.getContent());

		}

		tv_name.setText(name);

		// The fee is cast to int before formatting, so the label shows a whole number.
		tv_order_payment.setText(getString(
				R.string.str_order_details_payment,
				String.valueOf((int) (orderEntity.getTotalFee()))));

		// 当订单状态是‘待接受’时，显示tip
		if (orderEntity.getType() == 1 || orderEntity.getType() == 0) {
			if (state == 2) {
				lyFloatingTip.setVisibility(View.VISIBLE);
				if (isLawyer()) {
					tvFloatingTip
							.setText(R.string.str_order_detail_floating_tip_lawyer);
				} else {
					tvFloatingTip
							.setText(R.string.str_order_detail_floating_tip_user);
				}
			} else {
				lyFloatingTip.setVisibility(View.GONE);
			}
		}

		tv_order_state.setText(getStateWord(state, orderEntity.getType(),
				orderEntity.getCreateTime()));

		// Service
		tv_order_service_name.setText(orderEntity.getServiceName());
		// The creation time must match "yyyy-MM-dd HH:mm"; it is shown reformatted as "yy-MM-dd".
		// If parsing fails, dateText stays empty and the label gets an empty date.
		String timeStr = orderEntity.getCreateTime();
		String dateText = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yy-MM-dd");
			dateText = sdf2.format(sdf.parse(timeStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_order_service_time.setText(getString(
				R.string.str_order_details_date, dateText));
		String serviceNote = getString(R.string.setting_my_service_note) + ":";
		String value = serviceNote + orderEntity.getServiceIntro();
		// Only the label prefix, up to and including the colon, takes the main text colour; the
		// intro text after it keeps the view's default colour.
		SpannableString ss = new SpannableString(value);
		ss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.text_color_main)), 0, serviceNote.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_order_service_intro.setText(ss);

		// Clears any image from an earlier load, because this method runs again after every
		// refresh and the loader may fill the view later.
		iv_order_service_img.setImageBitmap(null);
		switch (orderEntity.getType()) {
		case 2:// 语音咨询
			iv_order_service_img
					.setImageResource(R.drawable.icon_quick_consulting);
			break;
		case 3:// 面谈
			iv_order_service_img.setImageResource(R.drawable.icon_face_to_face);
			break;
		default:
			ImageLoader.getInstance().displayImage(
					orderEntity.getServiceImg(), iv_order_service_img,
					CGUtilImageLoaderOptions.getOptionServiceIcon());
			break;
		}
		// The finish button appears only for types other than 0 and 1 while the state is 2, 3 or
		// 4; for example type 2 with state 3 shows it, and type 2 with state 5 hides it.
		if (orderEntity.getType() != 0
				&& orderEntity.getType() != 1
				&& state < 5
				&& state > 1) {
			btnFinish.setVisibility(View.VISIBLE);
			btnFinish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomDialogTwoButton(
							R.string.str_order_notice_msg_to_completion,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showProgress();
									completeService(orderEntity);
									dialog.dismiss();
								}
							});
				}
			});
		} else {
			btnFinish.setVisibility(View.GONE);
		}
		// An empty label means there is no action for this state and type, so the button is hidden
		// whatever isShowBtnActionLawyer would return.
		String strBtnWord = getBtnWordByLawyer(state, orderEntity.getType());
		if (!TextUtils.isEmpty(strBtnWord)) {
			btnAction.setText(strBtnWord);

			btnAction
					.setVisibility(isShowBtnActionLawyer(orderEntity) ? View.VISIBLE
							: View.GONE);

			// State 2 uses the pay-style look; every other state uses the lawyer login look.
			if (2 == state) {
				btnAction.setTextColor(getResources().getColorStateList(
						R.drawable.selector_btn_text_color_pay_order_list));
				btnAction
						.setBackgroundResource(R.drawable.selector_btn_pay_order_list);
			} else {
				btnAction.setTextColor(getResources().getColorStateList(
						R.drawable.selector_btn_text_color_login_lawyer_v2));
				btnAction
						.setBackgroundResource(R.drawable.selector_btn_login_lawyer_v2);
			}
		} else {
			btnAction.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden; doAction picks the action from
		// the state at load time, not from the current server state.
		btnAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAction(orderEntity);
			}
		});
		lyPartent.setVisibility(View.VISIBLE);
	}

	private void doAction(final UserOrderWithCommentEntity orderEntity) {
		final int stateOrder = orderEntity.getState();
		final int type = orderEntity.getType();
		// Stores the buyer's id, name and avatar in the messaging proxy first, so both the
		// conversation screen and the greeting sent after acceptance have the buyer's details.
		IMProxyImplV3.getProxy().cacheStrangerInfoIfNotCached(
				orderEntity.getUserLeanId(), orderEntity.getBuyer(),
				orderEntity.getBuyerName(), orderEntity.getBuyerAvatar());
		// Same condition as the finish button: for types other than 0 and 1 in states 2 to 4, the
		// action opens the chat. Otherwise states 2, 3 and 4 each confirm first, and any other
		// state does nothing.
		if (type != 0 && 1 != type && stateOrder > 1 && stateOrder < 5) {
			toConversationDetail(orderEntity);
		} else {
			switch (stateOrder) {
			case 2:
				showCustomDialogTwoButton(
						R.string.str_order_notice_msg_to_acceptance,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The fast double-click check drops a repeated tap on the dialog
								// button, so the request is not sent twice.
								if (!CGUtil.isFastDoubleClick()) {
									showProgress();
									// Accepting moves state 2 to 3, and onUpdateOrderState then
									// sends the greeting message.
									updateOrderState(orderEntity,
											3, false);
									dialog.dismiss();
								}

							}
						});
				break;

			case 3:
				showCustomDialogTwoButton(
						R.string.str_order_notice_msg_to_completion,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!CGUtil.isFastDoubleClick()) {
									showProgress();
									// Completing moves state 3 to 4.
									updateOrderState(orderEntity,
											4,
											false);
									dialog.dismiss();
								}
							}
						});
				break;
			case 4:
				showCustomDialogTwoButton(
						R.string.str_order_notice_msg_to_notice_user_completion,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!CGUtil.isFastDoubleClick()) {
									showProgress();
									// Sends the same state 4 back with isNotice true; this only
									// notifies the user, so the callback shows a toast instead of
									// reloading.
									updateOrderState(orderEntity, stateOrder,
											true);
									dialog.dismiss();
								}
							}
						});
				break;
			}
		}
	}

	/**
	 * Runs off the UI thread. A null result shows the network error dialog, and a result code of
	 * 40310 shows a dialog built from the returned working times. Any other result counts as
	 * success.
	 */
	@Background
	void updateOrderState(final UserOrderWithCommentEntity orderEntity,
			int state, boolean isNotice) {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		try {
			OrderResult orderResult = manager.updateOrder(orderEntity.getId(),
					state, AppDelegate.getInstance().getAccountManager()
							.getSessionId());
			if (orderResult != null) {
				if (orderResult.getResult() == 40310) {// 40310 返回工作时间 实体类
					hideProgress();
					showCustomDialoOneButtonClose(CGUtil
							.orderNoticeTime(getActivity(), orderResult));
				} else {
					onUpdateOrderState(orderEntity, state, isNotice);
				}
			} else {
				showErrorDialog(R.string.msg_network_error_check_network);
			}
		} catch (Exception e) {
			hideProgress();
			// A CommonException with code 40400 shows a notice, and confirming it reloads the
			// order. Every other failure goes to the shared handler.
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code) {
				case 40400:
					showCustomDialoOneButtonAction(
							R.string.str_order_action_success_notice,
							R.string.btn_sure,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (!CGUtil.isFastDoubleClick()) {
										showProgress();
										loadData();
									}
								}
							});
					return;
				default:
					break;
				}
			}
			onHandleException(e);
		}

	}

	/**
	 * For a notice only a toast is shown. For a real state change the list screen is told to
	 * refresh, then the order is reloaded, which hides the progress indicator again in
	 * onDataloaded.
	 */
	@UiThread
	void onUpdateOrderState(UserOrderWithCommentEntity orderEntity, int state,
			boolean isNotice) {
		if (isNotice) {
			hideProgress();
			showToast(R.string.str_action_success);
		} else {
			// A send failure from having no network is only logged, so acceptance still counts as
			// done and the screen still reloads.
			if (state == 3) {
				try {
					IMProxyImplV3
							.getProxy()
							.sendMessage(
									orderEntity.getUserLeanId(),
									new TextMessage(
											getString(R.string.str_lawyer_services_lawyer_say_hi)));
				} catch (NoNetrworkException e) {
					e.printStackTrace();
				}
			}
			sendBroadcast(new Intent(
					"com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH"));
			loadData();
		}
	}

	/**
	 * Types 0 and 1 map each known state to its own label and leave null for an unknown state.
	 * Type 3 state 1 depends on the 15-minute check, and states 2 to 4 share the in-service label.
	 * Unknown states for the other types give an empty string.
	 */
	public String getStateWord(int state, int type, String createTime) {
		String str = null;
		if (type == 1 || type == 0) {
			switch (state) {
			case 2:
				str = getString(R.string.str_order_title_not_accepted_user);
				break;
			case 3:
				str = getString(R.string.str_order_state_service_ing);
				break;
			case 4:
				str = getString(R.string.str_order_title_confirmed);
				break;
			case 5:
				str = getString(R.string.str_order_state_wait_for_evaluation);
				break;
			case 6:
				str = getString(R.string.str_order_title_deal_seccuse);
				break;
			case 0:
				str = getString(R.string.str_order_state_closed);
				break;
			case -1:
				str = getString(R.string.str_order_state_refund);
				break;

			}
		} else if (type == 3) {
			if (state == 1) {
				if (isStateTimeOut(createTime)) {
					str = getString(R.string.str_order_btn_time_out);
				} else {
					str = getString(R.string.str_order_btn_pay_waiting);
				}
			} else if (state == 0) {
				str = getString(R.string.str_order_state_closed);
			} else if (state > 1
					&& state < 5) {
				str = getString(R.string.str_order_state_service_ing);
			} else if (state == 5) {
				str = getString(R.string.str_order_state_wait_for_evaluation);
			} else if (state == 6) {
				str = getString(R.string.str_order_title_deal_seccuse);
			} else if (state == -1) {
				str = getString(R.string.str_order_state_refund);
			} else {
				str = "";
			}
		} else {
			if (state > 1
					&& state < 5) {
				str = getString(R.string.str_order_state_service_ing);
			} else if (state == 5) {
				str = getString(R.string.str_order_state_wait_for_evaluation);
			} else if (state == 6) {
				str = getString(R.string.str_order_title_deal_seccuse);
			} else {
				str = "";
			}
		}
		return str;
	}

	/**
	 * For types 0 and 1, state 2 means accept, 3 means complete and 4 means notify completion.
	 * Every other type offers the chat label in states 2 to 4, and an empty string elsewhere.
	 */
	private String getBtnWordByLawyer(int state, int type) {
		String str = "";
		if (type == 0 || 1 == type) {
			switch (state) {
			case 2:
				str = getString(R.string.str_order_btn_accepted);
				break;
			case 3:
				str = getString(R.string.str_order_btn_completion);
				break;
			case 4:
				str = getString(R.string.str_order_btn_notice_completion);
				break;
			default:
				break;
			}
		} else {
			if (state > 1
					&& state < 5) {
				str = getString(R.string.str_order_go_to_im_lawyer);
			}
		}
		return str;
	}

	/**
	 * Gives the same visible range as getBtnWordByLawyer: states 2 to 4 show the button for every
	 * type.
	 */
	private boolean isShowBtnActionLawyer(OrderEntity orderEntity) {
		boolean isShow = true;
		int stateOrder = orderEntity.getState();
		if (orderEntity.getType() == 0
				|| 1 == orderEntity.getType()) {
			if (2 == stateOrder
					|| 3 == stateOrder
					|| 4 == stateOrder) {
				isShow = true;
			} else {
				isShow = false;
			}
		} else {
			if (stateOrder <= 1
					|| stateOrder >= 5) {
				isShow = false;
			} else {
				isShow = true;
			}
		}
		return isShow;
	}

	// false未超过十五分钟，true超过十五分钟
	private boolean isStateTimeOut(String createTime) {
		long diff = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startTime = sdf.parse(createTime);
			Date nowTime = new Date();
			diff = nowTime.getTime() - startTime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff / 1000 > 15 * 60;
	}

	/**
	 * grade must be 0, 1 or 2 to index orderEvaluationGrade.
	 */
	void setEvaulation(int grade) {
		tv_order_evaluation_grade.setText(orderEvaluationGrade[grade]);
	}

	/**
	 * 律师完成咨询，也是使用的这个方法
	 * 
	 * @param entity
	 */
	@Background
	void completeService(UserOrderEntity entity) {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		IAccountManager accManager = AppDelegate.getInstance()
				.getAccountManager();
		try {
			// The server call takes the signed-in user's lean id and the buyer's lean id, not the
			// order id; its boolean result decides which branch onCompleteService takes.
			onCompleteService(manager.completeConsultOrder(accManager
					.getUserInfo().getLeanId(), entity.getUserLeanId()));
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					getActivity().finish();
				}
			});
		}
	}

	@UiThread
	void onCompleteService(boolean isFinish) {
		if (isFinish) {
			sendBroadcast(new Intent(
					"com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH"));
			loadData();
		} else {
			hideProgress();
			showCustomDialoOneButtonClose(R.string.str_lawyer_services_cannot_complete_consult_service);
		}
	}

	private void toConversationDetail(UserOrderWithCommentEntity orderEntity) {
		// Opens the chat with the buyer using an implicit action; the receiving screen reads the
		// talker extras set below.
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id",
				orderEntity.getUserLeanId());
		intent.putExtra("talker_name",
				orderEntity.getBuyerName());
		intent.putExtra("talker_uid",
				orderEntity.getBuyer());
		startActivity(intent);
	}

	private boolean isLawyer() {
		IAccountManager accountManager = AppDelegate.getInstance()
				.getAccountManager();
		// Role 2 is treated as a lawyer; every other role gets the user tip text.
		if (accountManager.getRole() == 2) {
			return true;
		}
		return false;
	}

	private BroadcastReceiver onOrderListModifyReceiverLawyer = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the filter allows only this one, then reloads
			// with the progress indicator shown.
			if (intent.getAction().equals(
					"com.meldero.law.action_ACTIVITY_ORDER_DETAIL_REFRESH")) {
				showProgress();
				loadData();
			}
		}
	};

}
