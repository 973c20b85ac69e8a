/*
 * Builds a clickable conversation header by inflating the lawyer layout or the user layout into
 * itself, chosen by roleType. Both layouts are read through the same two ids, so setText works for
 * either. A click asks AppDelegate to open the questions screen. The context must be a
 * MainActivity, because the click handler casts it.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.MainActivity;
import com.meldero.law.R;

public class ConversationHeaderView extends LinearLayout {
	TextView tvUnreadMessageCount;
	TextView tvTime;

	public ConversationHeaderView(Context context, int roleType) {
		this(context, null, roleType);
	}

	public ConversationHeaderView(Context context, AttributeSet attrs,
			int roleType) {
		super(context, attrs);
		// role 1 is the lawyer
		if (roleType == 1) {
			// With attachToRoot true, the layout is added under this LinearLayout and the returned
			// root is this view, so the lookups search the inflated children.
			View root = LayoutInflater.from(context).inflate(R.layout.layout_lawyer_answer, this, true);
			tvUnreadMessageCount = (TextView) root.findViewById(R.id.tv_unread_message_count);
			tvTime = (TextView) root.findViewById(R.id.tv_latest_message_time);
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppDelegate.getInstance().goToActivity(
							(MainActivity) getContext(),
							"com.meldero.law.action.ACTIVITY_QUESTIONS");
				}
			});
		} else {
			View root = LayoutInflater.from(context).inflate(R.layout.layout_user_ask, this, true);
			tvUnreadMessageCount = (TextView) root.findViewById(R.id.tv_unread_message_count);
			tvTime = (TextView) root.findViewById(R.id.tv_latest_message_time);
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppDelegate.getInstance().goToActivity(
							(MainActivity) getContext(),
							"com.meldero.law.action.ACTIVITY_QUESTIONS");
				}
			});
		}
	}

	public void setText(String unreadMessageCount, String time) {
		// An empty or null count hides the badge with INVISIBLE, which keeps its space in the
		// layout. A null time leaves the previous time text unchanged.
		if (tvUnreadMessageCount != null) {
			if (!TextUtils.isEmpty(unreadMessageCount)) {
				tvUnreadMessageCount.setVisibility(View.VISIBLE);
				tvUnreadMessageCount.setText(unreadMessageCount);
			} else {
				tvUnreadMessageCount.setVisibility(View.INVISIBLE);
			}
		}
		if (tvTime != null && time != null) {
			tvTime.setText(time);
		}
	}
}
