/*
 * Shows a service card with a logo, a name and a description, laid out for the left or right side
 * of a conversation. setMessageDirection inflates that side's layout and finds the three child
 * views. Every setter writes to those views, so it must run first. The logo can come from a
 * bitmap, a drawable resource or a URL fetched by the image loader.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServiceMessageView extends FrameLayout {

	private View left, right;
	private ImageView imgServiceLogo;
	private TextView tvServiceName, tvServiceDiscription;
	
	public ServiceMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// direction 1: message received from the talker (left side)
	public ServiceMessageView setMessageDirection(int messageDirection) {
		// Each side is inflated into this view at most once. Repeat calls for an inflated side
		// keep the views found by the most recent inflation.
		if (messageDirection == 1) {
			if (left == null) {
				left = LayoutInflater.from(getContext()).inflate(R.layout.service_message_view_left, this, true);
				imgServiceLogo = (ImageView) left.findViewById(R.id.img_service_logo);
				tvServiceName = (TextView) left.findViewById(R.id.tv_service_name);
				tvServiceDiscription = (TextView) left.findViewById(R.id.tv_service_description);
			}
		} else {
			if (right == null) {
				right = LayoutInflater.from(getContext()).inflate(R.layout.service_message_view_right, this, true);
				imgServiceLogo = (ImageView) right.findViewById(R.id.img_service_logo);
				tvServiceName = (TextView) right.findViewById(R.id.tv_service_name);
				tvServiceDiscription = (TextView) right.findViewById(R.id.tv_service_description);
			}
		}
		return this;
	}
	
	public void setServiceLogo(Bitmap logo) {
		imgServiceLogo.setImageBitmap(logo);
	}
	
	public void setServiceLogo(int logoRes) {
		imgServiceLogo.setImageResource(logoRes);
	}
	
	public void setServiceLogo(String logoUrl, DisplayImageOptions options) {
		// Clearing first keeps a recycled card from showing an earlier logo while loading. An
		// empty or null URL skips the loader and shows the default service icon.
		imgServiceLogo.setImageBitmap(null);
		if (!TextUtils.isEmpty(logoUrl)) {
			ImageLoader.getInstance().displayImage(logoUrl, imgServiceLogo, options);
		} else {
			imgServiceLogo.setImageResource(R.drawable.icon_lawyer_service_custom);
		}
	}

	public void setServiceName(String serviceName) {
		tvServiceName.setText(serviceName);
	}
	
	public void setServiceDiscription(String discription) {
		tvServiceDiscription.setText(discription);
	}
}
