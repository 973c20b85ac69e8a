/*
 * Lets the person pick a role before logging in: each button opens the login screen with
 * extra_login_type set to 1 for a user or 2 for a lawyer, which ActivityLogin reads to choose its
 * title and sign-in role.
 */
package com.meldero.law;

import android.os.Bundle;
import android.widget.Button;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login_choose)
public class ActivityLoginChoose extends ActivityBase {
	@ViewById(R.id.btn_login_by_lawyer)
	Button btnLower;
	@ViewById(R.id.btn_login_by_user)
	Button btnUser;

	@Override
	protected boolean shouldShowBackArrow() {
		return false;
	}

	@Click(R.id.btn_login_by_user)
	void toLoginByUser() {
		Bundle bundle = new Bundle();
		// A fresh bundle is built on each click, so no extras from this screen's own intent are
		// passed on.
		bundle.putInt("extra_login_type", 1);
		AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LOGIN", bundle);
	}

	@Click(R.id.btn_login_by_lawyer)
	void toLoginByLawyer() {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_login_type", 2);
		AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LOGIN", bundle);
	}
}
