/*
 * Offers the signed-in lawyer a choice of certification paths: practising, intern and volunteer.
 * It then opens the attestation screen with a type code for the path chosen. The intent extra
 * extra_lawyer_attestation_type decides both the title and how back behaves. The user type of the
 * signed-in account decides which of the three rows stay visible.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lawyer_certify)
public class ActivityLawyerCertify extends ActivityBase
{
	@ViewById(R.id.menuview_lawyer_register_zhiye)
	MenuView	mvZhiYeLvShi;

	@ViewById(R.id.view_menuview_lawyer_register_zhiye)
	View		viewZhiYe;

	@ViewById(R.id.menuview_lawyer_register_shixi)
	MenuView	mvShiXi;

	@ViewById(R.id.view_menuview_lawyer_register_shixi)
	View		viewShiXi;

	@ViewById(R.id.menuview_lawyer_register_zhiyuanzhe)
	MenuView	mvZhiYuanZhe;

	@ViewById(R.id.view_menuview_lawyer_register_zhiyuanzhe)
	View		viewZhiYuan;

	private int	lawyerType;

	@Override
	protected boolean shouldShowBackArrow()
	{
		// getInt returns 0 when the key is absent, so any value other than 1 means the screen is
		// not closed freely on back. getExtras() returns null when the intent carries no extras at
		// all.
		int attestationType = getIntent().getExtras().getInt("extra_lawyer_attestation_type");

		return attestationType == 1;
	}

	@AfterViews
	void init()
	{
		if (shouldShowBackArrow()) {
			setActivityTitle(R.string.lawyer_leave_up);
		} else {
			setActivityTitle(R.string.lawyer_certify);
		}

		IAccountManager manager = AppDelegate.getInstance().getAccountManager();
		LawyerInfo lawyerInfo = (LawyerInfo) manager.getUserInfo();
		// The account's user info is cast straight to LawyerInfo, so this screen assumes the
		// signed-in user is a lawyer account.
		lawyerType = lawyerInfo.getUsertype();

		// User type 2 hides only the volunteer row. Type 3 also hides the intern row, leaving just
		// the practising row. Any other type shows all three. Each menu row is hidden together
		// with its companion view.
		switch (lawyerType) {
		case 2:
			mvZhiYuanZhe.setVisibility(View.GONE);
			viewZhiYuan.setVisibility(View.GONE);
			break;

		case 3:
			mvShiXi.setVisibility(View.GONE);
			mvZhiYuanZhe.setVisibility(View.GONE);
			viewShiXi.setVisibility(View.GONE);
			viewZhiYuan.setVisibility(View.GONE);
			break;

		}

		// The labels are set even on hidden rows, so they are ready if a row is shown again.
		mvZhiYeLvShi.setText(getString(R.string.lawyer_attestation_practice));

		mvShiXi.setText(getString(R.string.lawyer_attestation_internship));

		mvZhiYuanZhe.setText(getString(R.string.lawyer_attestation_volunteer));
	}

	/**
	 * 律师自己认证
	 */
	@Click(R.id.menuview_lawyer_register_zhiye)
	void toAttestationZhiYeLvShi()
	{
		Bundle extras = new Bundle();
		// 跳转到律师认证
		extras.putInt("extra_ren_zheng_type", 4);
		AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_ATTESTATION", extras);
	}

	/**
	 * 实习律师自己认证
	 */
	@Click(R.id.menuview_lawyer_register_shixi)
	void toAttestationShiXi()
	{
		Bundle extras = new Bundle();
		// 跳转到律师认证
		extras.putInt("extra_ren_zheng_type", 3);
		AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_ATTESTATION", extras);
	}

	/**
	 * 志愿律师自己认证
	 */
	@Click(R.id.menuview_lawyer_register_zhiyuanzhe)
	void toAttestationZhiYuanZhe()
	{
		Bundle extras = new Bundle();
		// 跳转到律师认证
		extras.putInt("extra_ren_zheng_type", 2);
		AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_ATTESTATION", extras);
	}

	@Override
	public void onBackPressed()
	{
		boolean showBackArrow = shouldShowBackArrow();

		// With attestation type 1 the screen simply closes. Otherwise a two-button dialog warns
		// that certification is unfinished, and the activity closes only when the positive button
		// is pressed.
		if (showBackArrow) {
			finish();
		} else {

			showCustomDialogTwoButton(R.string.str_notice_lawyer_certify_not_attestation,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int arg1)
						{
							finish();
							dialog.dismiss();
						}
					});
		}
	}
}
