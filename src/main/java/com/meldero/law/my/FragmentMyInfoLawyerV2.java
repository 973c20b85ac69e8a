/*
 * Sets up a menu screen of six rows under an action bar and routes each row tap to its
 * destination. afterView hides the bar's logo, back and right buttons and registers the fragment
 * as the click listener of every row; it relies on the row and bar fields already holding views.
 * onClick drops rapid repeat taps, then, by view id, opens an activity by action string, starts
 * sharing, opens a web view with a bundle, or starts feedback.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.umengfeedback.UmengFeedbackProxy;
import com.meldero.law.umengshare.UmengShareProxy;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_info_lawyer_v2)
public class FragmentMyInfoLawyerV2 extends FragmentBase implements View.OnClickListener
{
	@ViewById(R.id.layout_fragment_my_info_my_message)
	RelativeLayout layoutMyMessage;
	
	@ViewById(R.id.layout_fragment_my_info_setting)
	RelativeLayout layoutSetting;

	@ViewById(R.id.layout_fragment_my_info_share)
	RelativeLayout layoutShare;
	
	@ViewById(R.id.layout_fragment_my_info_use_norm)
	RelativeLayout layoutUseNorm;
	
	@ViewById(R.id.layout_fragment_my_info_feedback)
	RelativeLayout layoutFeedback;
	
	@ViewById(R.id.layout_fragment_my_info_about_us)
	RelativeLayout layoutAboutUs;
	
	@ViewById(R.id.layout_action_bar)
	RelativeLayout viewBar;
	
	@AfterViews
	void afterView()
	{
		TextView tvTitle = (TextView) viewBar.findViewById(R.id.tv_title);
		ImageView imgLogo = (ImageView) viewBar.findViewById(R.id.iv_logo);
		ImageButton imgBack = (ImageButton) viewBar.findViewById(R.id.ib_back);
		TextView tvRight = (TextView) viewBar.findViewById(R.id.btn_right);
		
		// INVISIBLE rather than GONE keeps the hidden buttons' space, so the title's position in
		// the bar does not shift.
		imgLogo.setVisibility(View.INVISIBLE);
		imgBack.setVisibility(View.INVISIBLE);
		tvRight.setVisibility(View.INVISIBLE);
				
		// setPadding takes pixels, so this spacing varies with screen density.
		tvTitle.setPadding(10, 10, 10, 10);
		
		
		layoutMyMessage.setOnClickListener(this);
		layoutSetting.setOnClickListener(this);
		layoutShare.setOnClickListener(this);
		layoutUseNorm.setOnClickListener(this);
		layoutFeedback.setOnClickListener(this);
		layoutAboutUs.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (CGUtil.isFastDoubleClick()){
			return;
		}
		
		switch (view.getId())
		{
			case R.id.layout_fragment_my_info_my_message:
				AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_MYINFO_MY_MESSAGES");
				break;
			case R.id.layout_fragment_my_info_setting:
				AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_SETTING");
				break;
			case R.id.layout_fragment_my_info_share:
				// The share proxy is given the host activity before share is called. The cast
				// assumes that activity is an ActivityBase.
				UmengShareProxy.getProxy().init((ActivityBase) getActivity());
				UmengShareProxy.getProxy().share();
				break;
			case R.id.layout_fragment_my_info_use_norm:
				// The web view target gets its page address and title from string resources, plus
				// a canGoBack flag. The bundle keys are matched by exact string.
				Bundle mBundle = new Bundle();
				mBundle.putString("extra_webview_url", getString(R.string.str_V2_use_norm_url));
				mBundle.putString("extra_title", getString(R.string.str_V2_use_norm));
				mBundle.putBoolean("canGoBack", true);
				AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
				break;
			case R.id.layout_fragment_my_info_feedback:
				UmengFeedbackProxy.getInstance().startFeedback(getActivity());
				break;
			case R.id.layout_fragment_my_info_about_us:
				AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_ABOUT_US");
				break;
		}
	}
}
