/*
 * Toggle button that broadcasts to its peers through ToggleKeyboardBroadcaster when switched on.
 * When told to reset, it switches itself off and reports onInit to its listener.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CGAutoInitToggleButton extends CGToggleButton implements ToggleKeyboardBroadcaster.AutoInitReceiver{
	
	public CGAutoInitToggleButton(Context context){
		this(context, null);
	}

	public CGAutoInitToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void postToggleOn() {
		ToggleKeyboardBroadcaster.getInstance().broadcast(this);
	}

	@Override
	public void onReceiveToInit() {
		init();
		if(getOnToggleListener() != null){
			getOnToggleListener().onInit(this);
		}
	}
	
	protected void init(){
		// A reset skips onToggle, so listeners see only onInit.
		if(isToggle()){
			setToggle(false);
			postToggleOff();
		}
	}

	
	
	

}
