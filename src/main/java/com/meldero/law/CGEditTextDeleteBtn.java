/*
 * An EditText that shows a delete icon at its right edge while it has focus and holds text, and
 * clears the text when a touch is released over that icon. Focus changes and text edits both apply
 * the same show/hide rule, keeping any left drawable and dropping top and bottom ones.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CGEditTextDeleteBtn extends EditText implements
		TextWatcher, android.view.View.OnFocusChangeListener {

	private Drawable deleteBtnDrawable;
	private Context mContext;
	/**
	 * Copies the focus state for onTextChanged, which gets no focus argument of its own.
	 */
	private boolean hasFocus = false;
	private int xUp = 0;

	public CGEditTextDeleteBtn(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CGEditTextDeleteBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CGEditTextDeleteBtn(Context context, AttributeSet attrs, int defStryle) {
		super(context, attrs, defStryle);
		mContext = context;
		init();
	}

	private void init() {
		deleteBtnDrawable = mContext.getResources().getDrawable(
				R.drawable.icon_del);
		// The view listens to its own text so that the icon follows each edit.
		this.addTextChangedListener(this);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((deleteBtnDrawable != null) && (event.getAction() == MotionEvent.ACTION_UP)) {
			this.xUp = (int) event.getX();
			
			// A tap counts as hitting the icon when it is released inside the right compound
			// padding. For example, with width 600 and padding 80, a release at x 540 gives
			// 600−540=60 ≤ 80, so the text is cleared; a release at x 500 gives 100 and nothing
			// happens.
			if (getCompoundDrawables()[2] != null
					&& this.getWidth() - xUp <= this.getCompoundPaddingRight()
					&& !TextUtils.isEmpty(getText().toString())) {
				setText("");
			}
		}
		// The event still goes to EditText, so cursor and focus handling run as usual.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		this.hasFocus = focused;
		Drawable[] drawables = getCompoundDrawables();
		String source = this.getText().toString();
		// The icon appears only when focus is gained with text already present; losing focus
		// always removes it.
		if (focused && !TextUtils.isEmpty(source)) {
			setCompoundDrawablesWithIntrinsicBounds(drawables[0], null,
					deleteBtnDrawable, null);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, null,
					null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Drawable[] drawables = null;

		drawables = getCompoundDrawables();
		// Emptying the field, including the clear on tap, removes the icon at once.
		if (hasFocus && !TextUtils.isEmpty(s)) {
			setCompoundDrawablesWithIntrinsicBounds(drawables[0], null,
					deleteBtnDrawable, null);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, null,
					null);
		}
	}
	public void setDeleteBtnDrawable(int id){
		// The new icon is first shown the next time focus or text changes.
		this.deleteBtnDrawable = getResources().getDrawable(id);
	}
	

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		try {
			this.hasFocus = hasFocus;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
