/*
 * A ListView that supplies its own CGEmptyView as the platform empty view. It creates that view
 * lazily and adds it to its own parent when attached to a window. An optional message resource
 * read from XML becomes the default empty text. A message set by calling setMessageOnEmptyData
 * first is kept instead.
 */
package com.meldero.law;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class CGCustomListViewEmpty extends ListView {
	/**
	 * Read from XML only in the two-argument constructor; the other constructors leave it 0, which
	 * means no default message.
	 */
	private int						emptyMessagId;								// setMessageOnEmptyData
	public CGEmptyView				emptyView;
	/**
	 * Set once any message is applied, so a later onAttachedToWindow does not overwrite it with
	 * the XML default.
	 */
	private boolean					messageSet;
	
	public CGCustomListViewEmpty(Context context) {
		super(context);
	}
	
	public CGCustomListViewEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// Takes the resource id at index 0 of the CGListViewAutoEmpty styleable, defaulting to 0
		// when the attribute is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CGListViewAutoEmpty);
		emptyMessagId = ta.getResourceId(0, 0);
		ta.recycle();
	}
	
	public CGCustomListViewEmpty(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// A subclass may have made emptyView before; otherwise it exists only from here on. The
		// parent must be a ViewGroup.
		if (emptyView == null) {
			emptyView = new CGEmptyView(getContext());
		}
		ViewGroup vGroup = (ViewGroup) getParent();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A view can have only one parent, and addView throws IllegalStateException otherwise.
		// Detaching first lets a repeated attach move the view again.
		if (emptyView.getParent() != null) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		vGroup.addView(emptyView, lp);
		setEmptyView(emptyView);
		
		// default message, may be overwritten later
		Object obj = new Object();
		// Only a positive id is used. obj is a fresh placeholder object passed as the single
		// format argument.
		if (emptyMessagId > 0 && !messageSet) {
			setMessageOnEmptyData(emptyMessagId, obj);
		}
	}
	
	/**
	 * Formats the string with obj as its argument. It can be called before attachment, creating
	 * the empty view early so that attach reuses it.
	 */
	public void setMessageOnEmptyData(int msgId, Object obj) {
		if (emptyView == null) {
			emptyView = new CGEmptyView(getContext());
		}
		messageSet = true;
		emptyView.setMessage(getResources().getString(msgId, obj));
	}
	
	public void setDrawableTop(int resId) {
		if (emptyView == null) {
			emptyView = new CGEmptyView(getContext());
		}
		emptyView.setDrawableTop(resId);
	}
	
	/**
	 * Treats a missing adapter the same as an empty one, so the empty view shows before any
	 * adapter is set.
	 */
	protected boolean isEmpty() {
		return getAdapter() == null || getAdapter().isEmpty();
	}
}
