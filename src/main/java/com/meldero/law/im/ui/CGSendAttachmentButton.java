/*
 * Attachment toggle: switched on, it broadcasts to its peers and shows the keyboard icon; switched
 * off or reset, it shows the add-attachment icon.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meldero.law.R;

public class CGSendAttachmentButton extends CGAutoInitToggleButton {
	
	public CGSendAttachmentButton(Context context){
		this(context, null);
	}

	public CGSendAttachmentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void postToggleOn() {
		super.postToggleOn();
		setImageResource(R.drawable.selector_btn_circle_keyboard);
	}
	
	@Override
	protected void postToggleOff() {
		setImageResource(R.drawable.selector_btn_add_attachment);
	}
 

	



}
