/*
 * A modal dialog showing an animated progress image and a text line, using the shared custom
 * dialog style.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class CGCustomProgressDialog extends Dialog {
	private ImageView	imgProgress;
	private TextView	tvMessage;
	
	public CGCustomProgressDialog(Context context) {
		// Delegates to the private constructor for the theme, then inflates the layout. The image
		// animation starts here, when the dialog is built, not when it is shown.
		this(context, R.style.StyleCustomProgressDialog);
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_custom_progress_dialog, null);
		imgProgress = (ImageView) ll.findViewById(R.id.img_progress);
		tvMessage = (TextView) ll.findViewById(R.id.tv_message);
		
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.custom_progress_dialog);
		imgProgress.startAnimation(anim);
		
		setContentView(ll);
	}
	
	private CGCustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Only valid after the public constructor, since the private one leaves tvMessage null.
	 */
	public void setMessage(String msg) {
		tvMessage.setText(msg);
	}
}
