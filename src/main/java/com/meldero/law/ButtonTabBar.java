package com.meldero.law;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's bottom bar. Its tabs follow the signed-in account's role the way
 * CGCustomeTabHost picks its fragments: the labels of main_tabs (role 2, lawyer) or main_tabs_user
 * (any other role), one per entry of main_fragments / main_fragments_user.
 */
public class ButtonTabBar extends ButtonTabBar2 {

	public ButtonTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (AppDelegate.getInstance().getAccountManager().getRole() == 2) {
			setTexts(getResources().getStringArray(R.array.main_tabs));
		} else {
			setTexts(getResources().getStringArray(R.array.main_tabs_user));
		}
	}
}
