/*
 * Shows the details of an enterprise user taken from the fragment's arguments and lets the user
 * open the edit screen. afterViews sets up the title bar and reads the EnterpriseInfo. initViews
 * then copies its text fields into the TextViews and loads the licence and corporate ID images.
 * The modify button and the title bar's right button both launch the fill-enterprise-info activity
 * with action 2 and the current info.
 */
package com.meldero.law.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.http.enterprise.EnterpriseInfo;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EFragment(R.layout.fragment_enterprise_user_info_detail)
public class FragmentEnterpriseUserDetail extends FragmentBase {
	public static final int REQUEST_MODIFY_ENTERPRISE_USERINFO = 1;
	
	@ViewById(R.id.btn_commit_enterprise_info)
	Button btnModify;
	
	@ViewById(R.id.textView_company_name)
	TextView tvCompanyName;
	@ViewById(R.id.textView_company_address)
	TextView tvCompanyAddress;
	@ViewById(R.id.textView_company_mail)
	TextView tvCompanyEmail;
	@ViewById(R.id.textView_contact_name)
	TextView tvContactName;
	@ViewById(R.id.textView_contact_number)
	TextView tvContactNumber;
	
	@ViewById(R.id.img_corporation)
	ImageView imgIdCardCorporation;
	@ViewById(R.id.img_business_licence)
	ImageView imgLicence;
	
	/**
	 * Set in afterViews and later passed to the edit screen. It is null until the views are ready.
	 */
	private EnterpriseInfo mEnterPriseInfo = null;
	@SuppressWarnings("unused")
	@AfterViews
	void afterViews(){
		setTitle(R.string.title_enterprise_user_info_detail);
		setRightButtonText(R.string.btn_modify);
		setRightButtonVisibility(true);
		
		// The arguments must hold an EnterpriseInfo under this key, because initViews dereferences
		// it without a null check.
		mEnterPriseInfo = (EnterpriseInfo) getArguments().getSerializable("extra_enterprise_userinfo_detail");
		initViews(mEnterPriseInfo);
	}
	
	private void initViews(EnterpriseInfo info){
		tvCompanyName.setText( info.getCompanyName());
		tvCompanyAddress.setText( info.getCompanyAddress());
		tvContactName.setText( info.getContactName());
		tvContactNumber.setText( info.getContactNumber());
		tvCompanyEmail.setText(info.getContactEmail());
		
		toShowImage(imgLicence, info.getLicenseUrl());
		toShowImage(imgIdCardCorporation, info.getCorporateIdUrl());
		
	}
	
	/**
	 * A null or empty url gets the default drawable and no click listener, so only images that
	 * have a url open full screen.
	 */
	private void toShowImage(ImageView imgView, final String url ){
		if (!TextUtils.isEmpty(url)) {
			imgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent itt = new Intent("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
					itt.putExtra("extra_show_head_photo", true);
					itt.putExtra("image_url", url);
					startActivity(itt);
				}
			});
			// Loads asynchronously through the shared ImageLoader. The tap listener is set first,
			// so a tap works even before the image arrives.
			ImageLoader.getInstance().displayImage(url, imgView , CGUtilImageLoaderOptions.getOptionFileUplpad());
		}else {
			imgView.setImageResource(R.drawable.lawyer_photos_by_default);
		}
	}
	
	
	
	@Click(R.id.btn_commit_enterprise_info)
	void toModifyView(){
		Intent itt = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
		itt.putExtra("extra_view_action", 2);
		itt.putExtra("extra_enterprise_info", mEnterPriseInfo);
		// Request code 1 identifies this edit request when its result comes back.
		startActivityForResult(itt,REQUEST_MODIFY_ENTERPRISE_USERINFO);
		
	}
	/**
	 * 点击标题栏的第二个Button   
	 * 修改企业用户信息
	 */
	@Override
	public void dispatchOnRightButtonClicked(Activity activity) {
		Intent itt = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
		itt.putExtra("extra_view_action", 2);
		itt.putExtra("extra_enterprise_info", mEnterPriseInfo);
		// Sends the same intent as the modify button, but with request code 204, and then finishes
		// the host activity.
		startActivityForResult(itt,204);
		getActivity().finish();
	}
	
}
