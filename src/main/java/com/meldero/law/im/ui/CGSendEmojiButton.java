/*
 * Emoji toggle: switched on, it broadcasts to its peers and shows the keyboard icon; switched off
 * or reset, it shows the send-emoji icon.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meldero.law.R;

public class CGSendEmojiButton extends CGAutoInitToggleButton {
	
	public CGSendEmojiButton(Context context){
		this(context, null);
	}

	public CGSendEmojiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void postToggleOn() {
		super.postToggleOn();
		setImageResource(R.drawable.selector_btn_circle_keyboard);
	}
	
	@Override
	protected void postToggleOff() {
		setImageResource(R.drawable.selector_btn_send_emoji);
	}
 

	



}
