package com.meldero.law.settingview.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;

/**
 * Menu row: a text, a badge dot and a right arrow. The text comes from android:text in the layout
 * (MenuView styleable) and can be changed with setText; showBadge shows or hides the dot. A row
 * whose layout gives menuAction starts that screen action when tapped (a click listener set later
 * replaces it).
 */
public class MenuView extends LinearLayout {
	private TextView tvText;
	private View viewBadge;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		//自定义Layout
		LayoutInflater.from(context).inflate(R.layout.layout_menu_view, this);
		tvText = (TextView) findViewById(R.id.menu_view_text);
		viewBadge = findViewById(R.id.menu_view_badge);
		//自定义属性
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuView);
		tvText.setText(ta.getString(R.styleable.MenuView_android_text));
		final String action = ta.getString(R.styleable.MenuView_menuAction);
		ta.recycle();
		if (!TextUtils.isEmpty(action)) {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(action));
				}
			});
		}
		// A row without its own background gets the pressed-state one.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.settings_selector_menu_view);
		}
		setClickable(true);
	}

	public void setText(String text) {
		tvText.setText(text);
	}

	public void setText(int resId) {
		tvText.setText(resId);
	}

	public CharSequence getText() {
		return tvText.getText();
	}

	public void showBadge(boolean show) {
		viewBadge.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
