package com.meldero.law;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order lists' tab bar: a ButtonTabBar2 whose tabs the screen sets with setTexts.
 */
public class ButtonTabBarOrder extends ButtonTabBar2 {

	public ButtonTabBarOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
