/*
 * Shows one lawyer service from values in the fragment's arguments and lets the user either dial a
 * number or buy the service. init fills the name, price or phone row, image and description. A buy
 * click shows progress and submits the order in buyService. The reply then goes to onBuyService,
 * which opens the order page or shows an error dialog.
 */
package com.meldero.law.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.orders.IOrderManager;
import com.meldero.law.orders.OrderResultWithId;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EFragment(R.layout.fragment_lawyer_service_details_v2)
public class FragmentLawyerServiceDetailsV2 extends FragmentBase {

	/**
	 * Both are read from the arguments in init and sent with the order. A missing key leaves 0.
	 */
	private int lawyerServiceId;
	private int promotionType;

	@ViewById(R.id.textView_lawyer_services_detail_details)
	TextView tvDetails;

	@ViewById(R.id.textView_lawyer_services_detail_left)
	TextView tvLeft;

	@ViewById(R.id.textView_lawyer_services_detail_right)
	TextView tvRight;

	@ViewById(R.id.imageView_lawyer_services_detail_img)
	ImageView imgView;

	@ViewById(R.id.btn_buy_service)
	Button btnBuyService;

	@ViewById(R.id.tv_call_emergency_number)
	TextView tvCallNumber;
	
	@ViewById(R.id.layout_detail_all_view)
	LinearLayout layoutAllView;
	
	@ViewById(R.id.layout_call_emergency_number)
	LinearLayout lyCallNumber;

	@AfterViews
	void init() {
		setTitle(R.string.str_service_detail);
		Bundle argBundle = getArguments();
		if (argBundle != null) {
			
			promotionType = argBundle
					.getInt("promotion_type");
			lawyerServiceId = argBundle
					.getInt("extra_lawyer_service_id");

			tvLeft.setText(argBundle
					.getString("extra_service_name"));
			int prise = argBundle.getInt("extra_service_price");
			int isBuy = argBundle.getInt("extra_service_is_buy");
			String teleNumber = argBundle.getString("extra_service_tele_number");
			// Only isBuy equal to 1 shows the yearly price. Any other value, including a missing
			// key read as 0, swaps the price and buy button for the phone row.
			if(isBuy == 1){
				tvRight.setText(getString(R.string.str_price_yuan_nian_detail, prise));
			}else{
				tvCallNumber.setText(teleNumber);
				tvRight.setVisibility(View.GONE);
				lyCallNumber.setVisibility(View.VISIBLE);
				btnBuyService.setVisibility(View.GONE);
			}

			String serviceUrl = argBundle
					.getString("extra_service_img_url");
			// A null or empty URL falls back to the bundled default icon.
			if (!TextUtils.isEmpty(serviceUrl)) {
				ImageLoader.getInstance().displayImage(serviceUrl, imgView,
						CGUtilImageLoaderOptions.getOptionServiceIcon());
			} else {
				imgView.setImageResource(R.drawable.icon_service_default);
			}
			tvDetails.setText(argBundle.getString("extra_service_promotion_desc"));
		} else {
			// Without arguments, no field is filled and only a closing dialog is shown.
			showCustomDialoOneButtonClose(R.string.msg_network_error_check_network);
		}
	}

	@Click(R.id.layout_call_emergency_number)
	void callEmergencyNumber(){
		// The number is read back from the shown text, so it is whatever init put there.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tvCallNumber.getText()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	@Click(R.id.btn_buy_service)
	void buyServiceClick(){
		// Progress is shown before the background call, and onBuyService hides it.
		showProgress();
		buyService();
	}
	@Background
	void buyService(){
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		try {
			// The second argument is a fixed 1. The session id is taken from the account manager
			// at call time.
			OrderResultWithId mOrderResultWithId = manager.submitOrder(lawyerServiceId, 1, promotionType, AppDelegate.getInstance().getAccountManager().getSessionId());
			onBuyService(mOrderResultWithId);
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {
				@Override
				public void onHttpExceptionCallback() {
					
					// When the exception callback fires, the host activity is closed.
					getActivity().finish();
				}
				
		});
		}
	}
	@UiThread
	void onBuyService(OrderResultWithId mOrderResultWithId){
		hideProgress();
		// Used when no reply came: a null result is treated as 50000 and shows the state-down
		// message.
		int result = 50000;
		if(mOrderResultWithId != null){
			result = mOrderResultWithId.getResult();
		}
		switch (result) {
		case 200:
			Bundle mBundle = new Bundle();
			mBundle.putInt("extra_order_id", mOrderResultWithId.getOrderId());
			AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
			break;
		case 40001:// 数据库操作失败
			showCustomDialoOneButtonClose(getString(R.string.err_db_failed_buy_service));
			break;
		case 50000:
			showCustomDialoOneButtonClose(getString(R.string.err_db_failed_buy_service_state_down));
			break;
		case 50001:
			showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
			break;
		default:
			// Codes not handled above go to the base class, so a reply of 40002, for example,
			// reaches super.onResult.
			super.onResult(result);
			break;
		}
	}

}
