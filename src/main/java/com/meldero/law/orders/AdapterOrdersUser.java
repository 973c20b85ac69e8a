/*
 * Binds each user order to a recycled row, filling in seller, service, price, date and status
 * text, and choosing which action button the row shows, if any. getView reuses the ViewHolder
 * stored as the row's tag and reads a LawyerOrderEntity from the wrapping ItemOrderUser. It
 * derives the status text and button label from the order's state and type through getStateWord
 * and getBtnWord. For state 1, isStateTimeOut compares the creation time with the current time.
 * Taps on the seller name, avatar, service block and action button all go to one
 * CallBackButtonClick, which tells them apart by view id.
 */
package com.meldero.law.orders;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterOrdersUser extends ArrayAdapter<AdapterOrdersUser.ItemOrderUser> {
	/**
	 * One handler serves every clickable control in a row; resId is the clicked view's id, so the
	 * receiver can branch on it, and position indexes this adapter's items.
	 */
	public static interface CallBackButtonClick{
		public void onCallBackClick(View view,ViewGroup container, int position, int resId);
	}
	/**
	 * Null when the context-only constructor is used, in which case every row's click listeners do
	 * nothing.
	 */
	private CallBackButtonClick mCallBack;
	/**
	 * Starts with no items and no callback.
	 */
	public AdapterOrdersUser(Context context) {
		super(context, 0);
	}
	public AdapterOrdersUser(Context context, List<ItemOrderUser> objects,CallBackButtonClick callBack) {
		super(context, 0 , objects);
		mCallBack = callBack;
	}

	/**
	 * Every bound field is overwritten or cleared on each call, because a recycled convertView
	 * still carries the previous item's text, images and listeners.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent; the ViewHolder constructor stores itself as the view's
			// tag, which the else branch reads back.
			convertView = View.inflate(getContext(), R.layout.item_layout_order_user, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The anonymous listeners below capture these, so a click reports the position and list
		// this row was bound for.
		int positionNum = position;
		ViewGroup parentGroup = parent;

		// A wrapper may hold a null order; that case takes the else branch, which blanks the row.
		LawyerOrderEntity entity = getItem(position).getOrder();
		if (entity != null) {
			String urlService = entity.getServiceImg();
			String urlLawyer = entity.getSellerAvatar();
			int stateOrder = entity.getState();
			double price = entity.getTotalFee();
			int lawyerType = entity.getSellerUserType();
			String dateTime = entity.getCreateTime();
			String nameService = entity.getServiceName();
			String nameLawyer = entity.getSellerName();

			holder.tvNameLawer.setText(nameLawyer);
			// Forwarding is skipped when no callback was given or when CGUtil.isFastDoubleClick
			// reports a repeat tap; the avatar, service block and action button use the same
			// pattern.
			holder.tvNameLawer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCallBack != null){
						if (!CGUtil.isFastDoubleClick()) {
							mCallBack.onCallBackClick(v, parentGroup, positionNum, v.getId());
						}
					}
				}
			});
			String strLawyerType;
			// Seller type 2 shows the seller's degree text; other types go through getLawyerType,
			// which yields null for anything but 3 or 4.
			if(lawyerType == 2){
				strLawyerType = entity.getSellerDegree();
			}else{
				strLawyerType = getLawyerType(lawyerType);
			}
			holder.tvLawyerType.setText(strLawyerType);
			String stateword = getStateWord(stateOrder,entity);
			holder.tvState.setText(stateword);

			// 服务图标：按订单类型选择固定图标，其余类型加载服务图片
			holder.imgUrlService.setImageBitmap(null);
			// Clearing the bitmap and cancelling any pending load stops an image requested for
			// this row's previous item from landing over the icon chosen below.
			ImageLoader.getInstance().cancelDisplayTask(holder.imgUrlService);
			switch (entity.getType()) {
			case 3:
				holder.imgUrlService.setImageResource(R.drawable.icon_face_to_face);
				break;
			case 2:
				holder.imgUrlService.setImageResource(R.drawable.icon_quick_consulting);
				break;
			default:
				if (!TextUtils.isEmpty(urlService)) {
					ImageLoader.getInstance().displayImage(
							urlService,
							holder.imgUrlService,
							CGUtilImageLoaderOptions.getOptionServiceIcon());
				}else{
					holder.imgUrlService.setImageResource(R.drawable.icon_service_default);
				}
				break;
			}
			
			
			// 律师头像
			
			ImageLoader.getInstance().displayImage(urlLawyer, holder.imgUrlLawyer,CGUtilImageLoaderOptions.getOptionAvatar());
			holder.imgUrlLawyer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCallBack != null){
						if (!CGUtil.isFastDoubleClick()) {
							mCallBack.onCallBackClick(v, parentGroup, positionNum, v.getId());
						}
					}					
				}
			});

			// The fee is truncated, not rounded, before formatting: 99.9 shows as 99.
			holder.tvPricePay.setText(getContext().getString(R.string.str_order_payment, String.valueOf((int)price)));
			holder.tvPricePay.setVisibility(View.VISIBLE);

			holder.tvDate.setText(dateTime);
			holder.tvNameService.setText(nameService);
			holder.tvLayoutService.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCallBack != null){
						if (!CGUtil.isFastDoubleClick()) {
							mCallBack.onCallBackClick(v, parentGroup, positionNum, v.getId());
						}
					}					
				}
			});
			
			// State 1 gets the pay-style selectors and every other state gets the other pair; both
			// branches set colour and background, so a recycled row never keeps the wrong style.
			if(1 == stateOrder){
				holder.btn.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_btn_text_color_pay_order_list));
				holder.btn.setBackgroundResource(R.drawable.selector_btn_pay_order_list);
			}else{
				holder.btn.setBackgroundResource(R.drawable.selector_btn_login_lawyer_v2);
				holder.btn.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_btn_text_color_login_lawyer_v2));
			}
			

			// 底部按钮布局
			if (entity.getType() == 0 || 1 == entity.getType()) {
				// For types 0 and 1 the button area shows for state 1 only within 15 minutes of
				// creation, and for states 2 to 5. For example, a state 1 order created 20 minutes
				// ago hides it. The type 3 branch below tests the same range written as a
				// comparison.
				if((1 == stateOrder && !isStateTimeOut(entity.getCreateTime()))
						|| (2 == stateOrder
						|| 3 == stateOrder
						|| 4 == stateOrder
						|| 5 == stateOrder)){
					holder.tvLayoutBottom.setVisibility(View.VISIBLE);
				}else{
					holder.tvLayoutBottom.setVisibility(View.GONE);
				}
			}else if(entity.getType() == 3) {
				if((1 == stateOrder && !isStateTimeOut(entity.getCreateTime()))
						|| (stateOrder > 1 && stateOrder <= 5)){
					holder.tvLayoutBottom.setVisibility(View.VISIBLE);
				}else{
					holder.tvLayoutBottom.setVisibility(View.GONE);
				}
			}else{
				// Any other type shows the area only for states 2 to 5, so state 1 stays hidden
				// whatever its age.
				if(stateOrder > 1 && stateOrder <= 5){
					holder.tvLayoutBottom.setVisibility(View.VISIBLE);
				}else{
					holder.tvLayoutBottom.setVisibility(View.GONE);
				}
					
			}

			String btnStr = getBtnWord(stateOrder,entity.getType());
			// Text and listener are reset before the label is checked, so an empty label leaves a
			// blank button with no handler instead of the previous item's action.
			holder.btn.setText("");
			holder.btn.setOnClickListener(null);
			if(! TextUtils.isEmpty(btnStr)){
				holder.btn.setText(btnStr);
				holder.btn.setVisibility(View.VISIBLE);
				holder.btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.btn.setPadding(25, 8, 25, 8);
				
				holder.btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mCallBack != null){
							if (!CGUtil.isFastDoubleClick()) {
								mCallBack.onCallBackClick(v, parentGroup, positionNum, v.getId());
							}
						}
					}
				});
			}

		} else {
			// With no order, every text is blanked, all four listeners are detached, both image
			// loads are cancelled and the button area is hidden, so nothing from a recycled row
			// remains.
			holder.imgUrlService.setImageBitmap(null);
			ImageLoader.getInstance().cancelDisplayTask(holder.imgUrlService);
			holder.imgUrlService.setImageResource(R.drawable.icon_lawyer_service_custom);
			holder.tvNameLawer.setText("");
			holder.tvLawyerType.setText("");
			holder.tvState.setText("");
			holder.tvPricePay.setText("");
			holder.tvDate.setText("");
			holder.tvNameService.setText("");
			holder.btn.setText("");
			holder.btn.setOnClickListener(null);
			holder.tvNameLawer.setOnClickListener(null);
			holder.imgUrlLawyer.setOnClickListener(null);
			holder.tvLayoutService.setOnClickListener(null);
			ImageLoader.getInstance().cancelDisplayTask(holder.imgUrlLawyer);
			holder.imgUrlLawyer.setImageBitmap(null);
			holder.tvLayoutBottom.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Maps a state to a label for each order type. For types 0 and 1, any state other than -1, 0
	 * or 2 through 6 (including 1) returns null. Type 3 and the remaining types return an empty
	 * string for states they don't match.
	 */
	public String getStateWord(int state,LawyerOrderEntity entity){
		String strState = null;
		int type = entity.getType();
		String dateTime = entity.getCreateTime();
		if (type == 0 || 1 == type) {
			switch (state) {
			case -1:
				strState = getContext().getString(R.string.str_order_state_refund);
				break;
			case 0:
				strState = getContext().getString(R.string.str_order_state_closed);
				break;
			case 2:
				strState = getContext().getString(R.string.str_order_title_not_accepted_user);
				break;
			case 3:
				strState = getContext().getString(R.string.str_order_state_service_ing);
				break;
			case 4:
				strState = getContext().getString(R.string.str_order_title_confirmed);
				break;
			case 5:
				strState = getContext().getString(R.string.str_order_state_wait_for_evaluation);
				break;
			case 6:
				strState = getContext().getString(R.string.str_order_title_deal_seccuse);
				break;
			default:
				break;
			}
		}else if(type == 3){

			// Type 3 state 1 splits on age: past 15 minutes it reads as timed out, otherwise as
			// waiting for payment.
			if (state == 1) {
				if(isStateTimeOut(dateTime)){
					strState = getContext().getString(R.string.str_order_btn_time_out);
				}else{
					strState = getContext().getString(R.string.str_order_btn_pay_waiting);
				}
			} else if (state == -1) {
				strState = getContext().getString(R.string.str_order_state_refund);
			} else if (state == 0) {
				strState = getContext().getString(R.string.str_order_state_closed);
			} else if (state > 1 && state < 5) {
				strState = getContext().getString(R.string.str_order_state_service_ing);
			} else if (state == 5) {
				strState = getContext().getString(R.string.str_order_state_wait_for_evaluation);
			} else if (state == 6) {
				strState = getContext().getString(R.string.str_order_title_deal_seccuse);
			} else {
				strState = "";
			}
			
		}else{
			// The remaining types label only states 2 to 6, and states 2, 3 and 4 share the
			// in-service text.
			if (state > 1 && state < 5) {
				strState = getContext().getString(R.string.str_order_state_service_ing);
			} else if (state == 5) {
				strState = getContext().getString(R.string.str_order_state_wait_for_evaluation);
			} else if (state == 6) {
				strState = getContext().getString(R.string.str_order_title_deal_seccuse);
			} else {
				strState = "";
			}

		}
		return strState;
	}
	
	/**
	 * Returns the action-button label, or an empty string when the row gets no button. Types 0 and
	 * 1 give each of states 2 to 6 its own action. Type 3 adds a pay action for state 1 whatever
	 * its age. Other types offer only consult for states 2 to 4 and evaluate for state 5.
	 */
	private String getBtnWord(int state,int type){
		String strBtn = "";
		if (type == 0 || 1 == type) {
			switch (state) {
			case 2:
				strBtn = getContext().getString(R.string.str_order_btn_notice_to_accepted);
				break;
			case 3:
				strBtn = getContext().getString(R.string.str_order_go_to_consult);
				break;
			case 4:
				strBtn = getContext().getString(R.string.str_order_btn_confirm_completion);
				break;
			case 5:
				strBtn = getContext().getString(R.string.str_order_btn_evaluation);
				break;
			case 6:
				strBtn = getContext().getString(R.string.str_order_close);
				break;
			default:
				strBtn = "";
				break;
			}
		}else if(type == 3){

			if (state == 1) {
				strBtn = getContext().getString(R.string.str_order_btn_pay);
			} else if (state > 1 && state < 5) {
				strBtn = getContext().getString(R.string.str_order_go_to_consult);
			} else if (state == 5) {
				strBtn = getContext().getString(R.string.str_order_btn_evaluation);
			}else {
				strBtn = "";
			}
			
		}else{
			if (state > 1 && state < 5) {
				strBtn = getContext().getString(R.string.str_order_go_to_consult);
			} else if (state == 5) {
				strBtn = getContext().getString(R.string.str_order_btn_evaluation);
			}else {
				strBtn = "";
			}
		}
		return strBtn;
	}
	
	/**
	 * Only 3 and 4 have labels; any other value returns null.
	 */
	private String getLawyerType(int lawyerType) {
		String typeStr = null;
		switch (lawyerType) {
		// 3.实习律师 4.执业律师
		case 3:
			typeStr = getContext().getString(R.string.setting_my_info_lawyer_shixi);
			break;
		case 4:
			typeStr = getContext().getString(R.string.setting_my_info_lawyer_zhiye);
			break;
		default:
			break;
		}
		return typeStr;
	}
	
	// 判断是否过期 15分钟后
	private boolean isStateTimeOut(String creTime){
		boolean isTimeOut = false;

        // A new formatter is built on each call, and creation times are parsed with this
        // minute-precision pattern.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date begin;
		long between = 0;
		// An unparseable time leaves between at 0, so the order counts as not timed out.
		try {
			begin = df.parse(creTime);
			Date end = new Date();
			between = end.getTime() - begin.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The gap must be strictly more than 900 seconds: created at 10:00 and checked at 10:16
		// gives 960 and true, while exactly 10:15 gives false. A creation time in the future
		// yields a negative gap and false.
		long second = between / 1000;
		if (second > 15 * 60) {
			isTimeOut = true;
		}		
		
		return isTimeOut;
		
	}
	
	/**
	 * Holds a row's child views so getView looks them up only once per inflated row.
	 */
	class ViewHolder {
		ImageView imgUrlLawyer;
		TextView tvNameLawer;
		TextView tvLawyerType;
		TextView tvState;
		LinearLayout tvLayoutService;
		ImageView imgUrlService;
		TextView tvPricePay;
		TextView tvDate;
		TextView tvNameService;
		LinearLayout tvLayoutBottom;// 底部按钮区域
		TextView btn;
		TextView tvBackMoney; // 剩余退款

		public ViewHolder(View view) {
			imgUrlLawyer = (ImageView) view.findViewById(R.id.imgView_item_order_user_lawyer_avator);
			tvNameLawer = (TextView) view.findViewById(R.id.textView_item_order_user_name_lawyer);
			tvLawyerType = (TextView) view.findViewById(R.id.textView_item_order_user_lawyer_type);
			tvState = (TextView) view.findViewById(R.id.textView_item_order_user_order_state);
			tvLayoutService = (LinearLayout) view.findViewById(R.id.layout_order_item_user_service);
			imgUrlService = (ImageView) view.findViewById(R.id.imgView_item_order_user_service_img);
			tvPricePay = (TextView) view.findViewById(R.id.textView_item_order_user_service_price);
			tvDate = (TextView) view.findViewById(R.id.textView_item_order_user_service_date);
			tvNameService = (TextView) view.findViewById(R.id.textView_item_order_user_name_service);
			tvLayoutBottom = (LinearLayout) view.findViewById(R.id.layout_item_order_user_buttom);
			btn = (TextView) view.findViewById(R.id.btn_item_order_user);
			tvBackMoney = (TextView) view.findViewById(R.id.text_view_item_order_user_back_money);
			// Tagging the row with its holder lets getView fetch it again from a recycled
			// convertView.
			view.setTag(this);
		}
	}

	/**
	 * Mutable holder for one list entry; the order may be null and can be swapped through
	 * setOrder.
	 */
	static class ItemOrderUser {
		LawyerOrderEntity order;

		public ItemOrderUser(LawyerOrderEntity order) {
			this.order = order;
		}

		public LawyerOrderEntity getOrder() {
			return order;
		}

		public void setOrder(LawyerOrderEntity order) {
			this.order = order;
		}
	}
}
