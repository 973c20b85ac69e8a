/*
 * Voice toggle: switched on, it broadcasts to its peers and shows the rectangle keyboard icon;
 * switched off or reset, it shows the send-voice icon.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meldero.law.R;

public class CGSendRecordButton extends CGAutoInitToggleButton {
	
	public CGSendRecordButton(Context context){
		this(context, null);
	}

	public CGSendRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void postToggleOn() {
		super.postToggleOn();
		setImageResource(R.drawable.selector_btn_rectangle_keyboard);
	}
	
	@Override
	protected void postToggleOff() {
		setImageResource(R.drawable.selector_btn_send_voice);
	}
 

	



}
