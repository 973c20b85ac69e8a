/*
 * Image button holding a boolean toggle state that each click flips. A click notifies the
 * OnToggleListener with the new value, then calls the postToggleOn or postToggleOff hook that
 * subclasses override. Only afterwards does it store the new state, so isToggle() still returns
 * the old value during both calls. setToggle changes the state silently, without calling the
 * listener or a hook.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class CGToggleButton extends ImageButton implements View.OnClickListener {

	private OnToggleListener onToggleListener;
	public void setOnToggleListener(OnToggleListener onToggleListener) {
		this.onToggleListener = onToggleListener;
	}
	
	public OnToggleListener getOnToggleListener(){
		return onToggleListener;
	}
	
	private boolean toggle = false;// false：隐藏，true：显示
	
	public CGToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}
	
	public CGToggleButton(Context context){
		this(context, null);
	}
	
	private void toggle() {
		if (isToggle()) {
			toggleOff();
		} else {
			toggleOn();
		}
		setToggle(!isToggle());
		
	}
	public boolean isToggle() {
		return toggle;
	}
	public void setToggle(boolean toggle) {
		this.toggle = toggle;
	}

	private void toggleOn () {
		if(onToggleListener != null){
			onToggleListener.onToggle(this, true);
		}
		postToggleOn();
	}
	
	private void toggleOff() {
		if(onToggleListener != null){
			onToggleListener.onToggle(this, false);
		}
		postToggleOff();
	}
	
	protected void postToggleOn(){
		
	}
	
	protected void postToggleOff(){
		
	}

	@Override
	public void onClick(View v) {
		toggle();
	}
	
	/**
	 * This class never calls onInit; CGAutoInitToggleButton calls it after a reset.
	 */
	public static interface OnToggleListener{
		public void onToggle(View v, boolean toggle);
		public void onInit(View v);
	}
	
}
