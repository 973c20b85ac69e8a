/*
 * A placeholder view for empty content. It inflates empty_view into itself and lets callers set
 * the message text and an icon drawn above it.
 */
package com.meldero.law;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CGEmptyView extends FrameLayout {

	private TextView tvEmpty;

	public CGEmptyView(Context context) {
		this(context, null);
	}

	public CGEmptyView(Context context, AttributeSet attributes) {
		super(context, attributes);
		LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
	}

	public void setMessage(String msg) {
		tvEmpty.setText(msg);
	}

	public void setDrawableTop(int resId) {
		Drawable topDrawable = getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing unless bounds are set, so bounds are set here to the
		// drawable's minimum size.
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());
		tvEmpty.setCompoundDrawables(null, topDrawable, null, null);
	}
}
