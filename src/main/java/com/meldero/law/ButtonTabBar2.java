package com.meldero.law;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width buttons used as tabs. The tabs are the Button children of the layout, or
 * the ones built by setTexts. One tab is selected at a time (tab 0 at first).
 */
public class ButtonTabBar2 extends LinearLayout {

	private List<Button> tabs = new ArrayList<Button>();
	private int selectedIndex = 0;
	private boolean isEditMode = false;
	private OnTabChangedListener mOnTabChangedListener;

	public ButtonTabBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Replaces the tabs with one button per text and selects the first.
	 */
	public void setTexts(String[] texts) {
		removeAllViews();
		tabs.clear();
		for (String text : texts) {
			Button tab = new Button(getContext());
			tab.setText(text);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTextColor(getResources().getColorStateList(R.color.selector_text_tab_bar));
			tab.setBackgroundResource(R.drawable.selector_bg_tab_bar);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			addTab(tab);
		}
		setSelectedTab(0);
	}

	private void addTab(Button tab) {
		final int index = tabs.size();
		tabs.add(tab);
		tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onTabClicked(index);
			}
		});
	}

	private void onTabClicked(int index) {
		// While in edit mode the tabs do not switch.
		if (isEditMode) {
			return;
		}
		if (index == selectedIndex) {
			if (mOnTabChangedListener != null) {
				mOnTabChangedListener.onTabSelectedTwice(index, tabs.get(index));
			}
			return;
		}
		setSelectedTab(index);
		if (mOnTabChangedListener != null) {
			mOnTabChangedListener.onTabSelected(index, tabs.get(index));
		}
	}

	/**
	 * Marks the tab as selected without calling the listener (the pager calls this when it moves).
	 */
	public void setSelectedTab(int index) {
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == index);
		}
	}

	/**
	 * In edit mode the tabs are disabled.
	 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		for (Button tab : tabs) {
			tab.setEnabled(!isEditMode);
		}
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		mOnTabChangedListener = listener;
	}

	public interface OnTabChangedListener {
		/** A tab other than the selected one was tapped; it is now selected. */
		void onTabSelected(int selectedIndex, Button selectedTab);

		/** The selected tab was tapped again. */
		void onTabSelectedTwice(int selectedIndex, Button selectedTab);
	}
}
