/*
 * Shows one order's details for the signed-in client and runs the single action button that moves
 * the order on. init and the refresh broadcast receiver both show progress and call loadData,
 * which fetches the order off the UI thread and hands it to onDataloaded for display. The order
 * type (0 and 1, 3, or any other) and the numeric state pick the status text, button caption,
 * button visibility and click behavior through getStateWord, getBtnWordByUser, isShowBtnActionUser
 * and doAction. Each state change or payment check ends by reloading through loadData, and after a
 * change or confirmed payment it also broadcasts an order-list refresh.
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
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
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

@EActivity(R.layout.activity_order_details)
public class ActivityOrderDetails extends ActivityBase
{
	@ViewById(R.id.iv_order_service_img)
	ImageView iv_order_service_img;

	@ViewById(R.id.tv_name)
	TextView tv_name;

	@ViewById(R.id.tv_order_payment)
	TextView tv_order_payment;

	@ViewById(R.id.tv_order_state)
	TextView tv_order_state;

	@ViewById(R.id.tv_order_service_name)
	TextView tv_order_service_name;

	@ViewById(R.id.tv_order_service_time)
	TextView tv_order_service_time;

	@ViewById(R.id.tv_order_service_intro)
	TextView tv_order_service_intro;

	@ViewById(R.id.tv_order_evaluation_title)
	TextView tv_order_evaluation_title;

	@ViewById(R.id.tv_order_evaluation_grade)
	TextView tv_order_evaluation_grade;

	@ViewById(R.id.tv_order_evaluation_content)
	TextView tv_order_evaluation_content;

	@ViewById(R.id.comment_layout)
	ViewGroup comment_layout;

	@ViewById(R.id.layout_order_detail_floating_tip)
	LinearLayout lyFloatingTip;

	@ViewById(R.id.textView_order_detail_floating_tip)
	TextView tvFloatingTip;

	@ViewById(R.id.btn_action)
	Button btnAction;

	@ViewById(R.id.layout_partent)
	LinearLayout lyPartent;

	/**
	 * Filled from the launching intent's "extra_order_id"; -1 stays when the extra is absent and
	 * is passed unchanged to the server query.
	 */
	@Extra(value = "extra_order_id")
	int mOrderId = -1;

	/**
	 * Indexed by grade + 1, so a server grade of -1, 0 or 1 maps to bad, mid or good; any other
	 * grade falls outside the three entries.
	 */
	private int[] orderEvaluationGrade = new int[] { R.string.str_order_evaluation_bad,
			R.string.str_order_evaluation_mid, R.string.str_order_evaluation_good };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired for the activity's lifetime.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldero.law.action_ACTIVITY_ORDER_DETAIL_REFRESH");
		registerReceiver(onOrderListModifyReceiverLawyer, filter);
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(onOrderListModifyReceiverLawyer);
		super.onDestroy();
	}

	/**
	 * Lets other screens force this page to reload by sending the detail-refresh action, for
	 * example after a comment is posted.
	 */
	private BroadcastReceiver onOrderListModifyReceiverLawyer = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.meldero.law.action_ACTIVITY_ORDER_DETAIL_REFRESH"))
			{
				showProgress();
				loadData();
			}
		}
	};

	/**
	 * Runs once the injected views exist, which is required because onDataloaded writes straight
	 * into them.
	 */
	@AfterViews
	void init()
	{
		setActivityTitle(R.string.str_order_detail_title);
		showProgress();
		loadData();
	}

	/**
	 * Runs on a background thread; any failure, including a server error, goes to
	 * onHandleException with a callback that closes the activity, so the user never sees a
	 * half-filled page.
	 */
	@Background
	void loadData()
	{
		final IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		final IOrderManager manager = AppDelegate.getInstance().getOrderManager();

		try
		{
			final LawyerOrderWithCommentEntity orderEntity = manager.viewOrderDetailByUser(mOrderId, accountManager.getSessionId());
			onDataloaded(orderEntity);
		}
		catch (Exception e)
		{
			onHandleException(e, new IHttpExceptionCallback()
			{
				@Override
				public void onHttpExceptionCallback()
				{
					ActivityOrderDetails.this.finish();
				}
			});
		}

	}

	/**
	 * Runs on the UI thread. lyPartent is made visible only at the end, so a null entity leaves
	 * the whole layout hidden with just the progress indicator dismissed.
	 */
	@UiThread
	void onDataloaded(LawyerOrderWithCommentEntity orderEntity)
	{
		hideProgress();

		if (orderEntity != null)
		{
			String sellername = orderEntity.getSellerName();
			String name = getString(R.string.str_order_details_lawyer_name, TextUtils.isEmpty(sellername) ? "" : sellername);

			final LawyerOrderWithCommentEntity entity = orderEntity;
			// 加载评论
			if (!TextUtils.isEmpty(entity.getContent()))
			{
				comment_layout.setVisibility(View.VISIBLE);
				tv_order_evaluation_title.setText(R.string.str_order_my_comment_new);
				// Grade is shifted by one to index orderEvaluationGrade; for example a grade of 1
				// becomes index 2, the "good" text.
				int mGrade = entity.getGrade() + 1;
				setEvaulation(mGrade);
				tv_order_evaluation_content.setText(entity.getContent());
			}

			// 加载用户信息
			tv_name.setText(name);
			// The fee is cast to int before formatting, so any fractional part is dropped rather
			// than rounded.
			tv_order_payment.setText(getString(R.string.str_order_details_payment, String.valueOf((int) orderEntity.getTotalFee())));

			int state = orderEntity.getState();

			// 订单浮动提示

			if (orderEntity.getType() == 1 || orderEntity.getType() == 0)
			{
				// The floating tip only applies to types 0 and 1. It is shown in state 2 with a
				// role-specific text, and for other types its visibility is left as the layout
				// sets it.
				if (state == 2)
				{
					lyFloatingTip.setVisibility(View.VISIBLE);
					if (isLawyer())
					{
						tvFloatingTip.setText(R.string.str_order_detail_floating_tip_lawyer);
					}
					else
					{
						tvFloatingTip.setText(R.string.str_order_detail_floating_tip_user);
					}

				}
				else
				{
					lyFloatingTip.setVisibility(View.GONE);
				}
			}

			// 状态文字
			tv_order_state.setText(getStateWord(state, orderEntity.getType(), orderEntity.getCreateTime()));

			// 服务名称
			tv_order_service_name.setText(orderEntity.getServiceName());

			// The create time is parsed as "yyyy-MM-dd HH:mm" and reprinted as "yy-MM-dd". If
			// parsing fails, str stays empty and the date line shows the label with no date.
			String timeStr = orderEntity.getCreateTime();
			String str = "";
			SimpleDateFormat sdf = null;
			SimpleDateFormat sdf2 = null;
			try
			{
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				sdf2 = new SimpleDateFormat("yy-MM-dd");

				str = sdf2.format(sdf.parse(timeStr));

			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			// 日期
			tv_order_service_time.setText(getString(R.string.str_order_details_date, str));

			// 说明
			String serviceNote = getString(R.string.setting_my_service_note) + ":";
			String value = serviceNote + orderEntity.getServiceIntro();
			final SpannableString ss = new SpannableString(value);
			// Only the label prefix, up to and including the colon, gets the main text color; the
			// intro text after it keeps the view's default color.
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_main)), 0, serviceNote.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_order_service_intro.setText(ss);

			// 服务图片
			iv_order_service_img.setImageBitmap(null);
			switch (orderEntity.getType())
			{
				case 2:
					iv_order_service_img.setImageResource(R.drawable.icon_quick_consulting);
					break;
				case 3:
					iv_order_service_img.setImageResource(R.drawable.icon_face_to_face);
					break;
				default:
					ImageLoader.getInstance().displayImage(orderEntity.getServiceImg(), iv_order_service_img, CGUtilImageLoaderOptions.getOptionServiceIcon());
					break;
			}

			// The button starts hidden and is shown only when a caption exists and
			// isShowBtnActionUser agrees. For example, type 0 in state 6 has the "close" caption
			// but stays hidden.
			btnAction.setVisibility(View.GONE);
			String strBtnWord = getBtnWordByUser(state, orderEntity.getType());
			if (!TextUtils.isEmpty(strBtnWord))
			{
				btnAction.setText(strBtnWord);
				btnAction.setVisibility(isShowBtnActionUser(orderEntity) ? View.VISIBLE : View.GONE);
			}

			// 按钮颜色
			if (1 == state)
			{
				btnAction.setTextColor(getResources().getColorStateList(R.drawable.selector_btn_text_color_pay_order_list));
				btnAction.setBackgroundResource(R.drawable.selector_btn_pay_order_list);
			}
			else
			{
				btnAction.setTextColor(getResources().getColorStateList(R.drawable.selector_btn_text_color_login_lawyer_v2));
				btnAction.setBackgroundResource(R.drawable.selector_btn_login_lawyer_v2);
			}

			// 动作
			btnAction.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					doAction(entity);
				}
			});

			lyPartent.setVisibility(View.VISIBLE);
		}
	}

	private void doAction(LawyerOrderWithCommentEntity entity)
	{
		final int orderId = entity.getId();
		final int stateOrder = entity.getState();
		final int orderType = entity.getType();
		
		// This runs on every click, before the state branch, so the seller's IM id, uid, name and
		// avatar are handed to the IM proxy even when the action is not a chat.
		IMProxyImplV3.getProxy().cacheStrangerInfoIfNotCached(entity.getLawyerLeanId(), entity.getSeller(), entity.getSellerName(), entity.getSellerAvatar());//缓存用户

		// 其他类型且状态在 2 到 4 之间时直接进入聊天
		if (orderType == 0 || 1 == orderType || stateOrder <= 1 || stateOrder >= 5)
		{
			// 动作
			switch (stateOrder)
			{
				case 1:
				{
					// 仅非 0、1 类型的订单可支付
					if (orderType != 0 && 1 != orderType)
					{
						Bundle mBundle = new Bundle();
						mBundle.putInt("extra_order_id", orderId);
						AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);

						showCustomDialoOneButtonAction(R.string.str_consulting_dialog_notice, R.string.btn_finish, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int arg1)
							{
								showProgress();
								checkOrderPayState(orderId);
								dialog.dismiss();
							}
						});

					}
				}
					break;
				case 2:
				{
					// Confirming sends the current state 2 back with isNotice true, which asks the
					// server to notify the lawyer rather than to advance the order.
					showCustomDialogTwoButton(R.string.str_order_notice_msg_to_notice_lawyer_acceptance, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int arg1)
						{
							if (!CGUtil.isFastDoubleClick())
							{
								showProgress();
								updateOrderState(orderId, stateOrder, true);
								dialog.dismiss();
							}
						}
					});
				}
					break;

				case 3:
				{
					toConversationDetail(entity);
				}
					break;
				case 4:
				{
					// Confirming completion moves the order to state 5; isNotice false makes
					// onUpdateOrderState refresh the list and reload this page.
					showCustomDialogTwoButton(R.string.str_order_notice_msg_to_order_is_compled, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int arg1)
						{
							if (!CGUtil.isFastDoubleClick())
							{
								showProgress();
								updateOrderState(orderId, 5, false);
								dialog.dismiss();
							}
						}
					});
				}
					break;
				case 5:
				{
					// State 5 opens the comment screen for this order id. The page refreshes later
					// only if that screen sends the detail-refresh broadcast.
					Bundle bundle = new Bundle();
					bundle.putInt("extra_order_id", orderId);
					AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_COMMENT", bundle);
				}
					break;
				case 6:// 交易成功
					break;
				default:
					break;
			}
		}
		else
		// 跳转到聊天界面
		{
			toConversationDetail(entity);
		}
	}

	/**
	 * Re-reads the order on a background thread after the payment page; errors go to
	 * onHandleException without closing the activity.
	 */
	@Background
	void checkOrderPayState(int orderId)
	{
		IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
		IAccountManager accManager = AppDelegate.getInstance().getAccountManager();
		try
		{
			LawyerOrderWithCommentEntity entity = orderManager.viewOrderDetailByUser(orderId, accManager.getSessionId());
			onCheckOrderPayState(entity);
		}
		catch (Exception e)
		{
			onHandleException(e);
		}
	}

	@UiThread
	void onCheckOrderPayState(LawyerOrderWithCommentEntity entity)
	{
		hideProgress();
		// A state of 2 or more means payment has been recorded, so the client goes to chat, the
		// order list is told to refresh and this page reloads. Otherwise only the progress
		// indicator is hidden.
		if (entity.getState() >= 2)
		{
			toConversationDetail(entity);
			sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH"));
			loadData();
		}
	}

	private void toConversationDetail(LawyerOrderWithCommentEntity entity)
	{
		// The conversation screen is started by implicit action, with the lawyer's IM id, seller
		// name and seller uid as the talker extras.
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id", entity.getLawyerLeanId());
		intent.putExtra("talker_name", entity.getSellerName());
		intent.putExtra("talker_uid", entity.getSeller());
		startActivity(intent);
	}

	@Background
	void updateOrderState(int orderId, int state, boolean isNotice)
	{
		final IOrderManager manager = AppDelegate.getInstance().getOrderManager();

		try
		{
			// A result code of 40310 is handled as a refusal that shows a timing notice built by
			// CGUtil.orderNoticeTime; any other non-null result counts as success.
			OrderResult orderResult = manager.updateOrder(orderId, state, AppDelegate.getInstance().getAccountManager().getSessionId());
			if (orderResult != null)
			{
				if (orderResult.getResult() == 40310)
				{
					hideProgress();
					showCustomDialoOneButtonClose(CGUtil.orderNoticeTime(this, orderResult));
				}
				else
				{
					onUpdateOrderState(isNotice);
				}
			}
		}
		catch (Exception e)
		{
			// A CommonException with code 40400 is treated as a success notice rather than an
			// error; confirming it reloads the order. Other codes and other exceptions hide
			// progress and go to onHandleException.
			if (e instanceof CommonException)
			{
				CommonException mCommonException = ((CommonException) e);
				int code = mCommonException.getCode();
				switch (code)
				{
				// 用户自动通知顾问接单
					case 40400:
						showCustomDialoOneButtonAction(R.string.str_order_action_success_notice, R.string.btn_sure, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (!CGUtil.isFastDoubleClick())
								{
									showProgress();
									loadData();
								}
							}
						});

						return;

					default:
						hideProgress();
						onHandleException(e);
						return;
				}
			}
			hideProgress();
			onHandleException(e);
		}

	}

	@UiThread
	void onUpdateOrderState(boolean isNotice)
	{
		// A notice request only shows a success toast with no reload, since the order state itself
		// has not changed. A real state change refreshes both the list and this page.
		if (isNotice == true)
		{
			hideProgress();
			showToast(R.string.str_action_success);

		}
		else
		{
			sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH"));
			loadData();
		}
	}

	void setEvaulation(int grade)
	{
		tv_order_evaluation_grade.setText(orderEvaluationGrade[grade]);
	}

	/**
	 * For types 0 and 1, states outside 2 to 6, 0 and -1 leave s null. For types other than 0, 1
	 * and 3, only states 2 to 6 produce text and the rest yield an empty string.
	 */
	public String getStateWord(int state, int orderType, String createTime)
	{
		String s = null;
		// 通用订单和顾问单的状态
		if (orderType == 0 || 1 == orderType)
		{
			switch (state)
			{
			// 接单
				case 2:
					s = getString(R.string.str_order_title_not_accepted_user);
					break;
				// 咨询中
				case 3:
					s = getString(R.string.str_order_state_service_ing);
					break;
				case 4:
					s = getString(R.string.str_order_title_confirmed);
					break;
				// 待评价
				case 5:
					s = getString(R.string.str_order_state_wait_for_evaluation);
					break;
				// 交易成功
				case 6:
					s = getString(R.string.str_order_title_deal_seccuse);
					break;
				case 0:
					s = getString(R.string.str_order_state_closed);
					break;
				case -1:
					s = getString(R.string.str_order_state_refund);
					break;
			}
		}
		else if (orderType == 3)
		{
			// For type 3 awaiting payment, the status text switches to a time-out message once
			// isStateTimeOut reports more than 900 seconds since creation.
			if (state == 1)
			{
				if (isStateTimeOut(createTime))
				{
					s = getString(R.string.str_order_btn_time_out);
				}
				else
				{
					s = getString(R.string.str_order_btn_pay_waiting);
				}
			}
			else if (state == -1)
			{
				s = getString(R.string.str_order_state_refund);
			}
			else if (state == 0)
			{
				s = getString(R.string.str_order_state_closed);
			}
			else if (state > 1 && state < 5)
			{
				s = getString(R.string.str_order_state_service_ing);
			}
			else if (state == 5)
			{
				s = getString(R.string.str_order_state_wait_for_evaluation);
			}
			else if (state == 6)
			{
				s = getString(R.string.str_order_title_deal_seccuse);
			}
			else
			{
				s = "";
			}
		}
		else
		{
			if (state > 1 && state < 5)
			{
				s = getString(R.string.str_order_state_service_ing);
			}
			else if (state == 5)
			{
				s = getString(R.string.str_order_state_wait_for_evaluation);
			}
			else if (state == 6)
			{
				s = getString(R.string.str_order_title_deal_seccuse);
			}
			else
			{
				s = "";
			}
		}

		return s;
	}

	/**
	 * Returns an empty string when no action fits. onDataloaded relies on that to keep the button
	 * hidden.
	 */
	private String getBtnWordByUser(int state, int orderType)
	{
		String btnWord = "";

		// 通用订单和顾问单的状态
		if (orderType == 0 || 1 == orderType)
		{
			switch (state)
			{
			// 通知接单
				case 2:
					btnWord = getString(R.string.str_order_btn_notice_to_accepted);
					break;
				// 咨询中
				case 3:
					btnWord = getString(R.string.str_order_go_to_consult);
					break;
				// 确认完成
				case 4:
					btnWord = getString(R.string.str_order_btn_confirm_completion);
					break;
				// 待评价，评价
				case 5:
					btnWord = getString(R.string.str_order_btn_evaluation);
					break;
				case 6:
					btnWord = getString(R.string.str_order_close);
					break;
			}
		}
		else if (orderType == 3)
		{
			// 未付款
			if (state == 1)
			{
				btnWord = getString(R.string.str_order_btn_pay);
			}
			// 咨询中
			else if (state > 1 && state < 5)
			{
				btnWord = getString(R.string.str_order_go_to_consult);
			}
			// 待评价，评价
			else if (state == 5)
			{
				btnWord = getString(R.string.str_order_btn_evaluation);
			}
		}
		else
		{
			// 咨询中
			if (state > 1 && state < 5)
			{
				btnWord = getString(R.string.str_order_go_to_consult);
			}
			// 待评价，评价
			else if (state == 5)
			{
				btnWord = getString(R.string.str_order_btn_evaluation);
			}
		}

		return btnWord;
	}

	private boolean isShowBtnActionUser(OrderEntity orderEntity)
	{
		boolean flag = true;
		int stateOrder = orderEntity.getState();

		if (orderEntity.getType() == 0 || 1 == orderEntity.getType())
		{
			if (2 == stateOrder || 3 == stateOrder || 4 == stateOrder || 5 == stateOrder)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}

		}
		else if (orderEntity.getType() == 3)
		{
			// For type 3, an unpaid order offers its pay button only until it times out; states 2
			// to 5 always show the button.
			if ((stateOrder == 1 && !isStateTimeOut(orderEntity.getCreateTime())) || (stateOrder > 1 && stateOrder <= 5))
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		}
		else
		{
			if (stateOrder > 1 && stateOrder <= 5)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		}

		return flag;
	}

	// 创建时间超过 900 秒视为超时
	private boolean isStateTimeOut(String createTime)
	{
		long s = 0;
		SimpleDateFormat sdf = null;
		try
		{
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date d = sdf.parse(createTime);
			Date d2 = new Date();
			s = (d2.getTime() - d.getTime());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		if ((s / 1000) > 900)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean isLawyer()
	{
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		boolean flag;
		// Role 2 is read as lawyer; it only picks which floating-tip text onDataloaded shows.
		if (accountManager.getRole() == 2)
		{
			flag = true;
		}
		else
		{
			flag = false;
		}
		return flag;
	}

}
