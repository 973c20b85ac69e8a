/*
 * Renders the body of one chat message inside a list row: it inflates a left or right content
 * layout, then shows one of a text view, an image view or a service card for message types 1, 2
 * and 6, hiding the other two. Callers must call setMessageDirection before showMessage, because
 * showMessage uses the child views that inflation looks up. Tapping an image opens a full-screen
 * viewer with the full image URL, and tapping the service card opens a service detail screen. Both
 * read the message stored as the tapped view's tag.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.im.ui.adapter.ImageMessage;
import com.meldero.law.im.ui.adapter.ServiceMessage;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.meldero.law.im.ui.adapter.TypedMessageV3;
import com.meldero.law.utils.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IMMessageView extends FrameLayout implements View.OnClickListener{
	
	public static final String TAG = IMMessageView.class.getSimpleName();
	private View left,right;
	private ImageView imgMessageView;
	private TextView tvMessageView;
	private ServiceMessageView serviceMessageView;
	/**
	 * Shared by thumbnails and service logos. No placeholder drawables are set (resource 0),
	 * memory and disk caching are on and EXIF orientation is honoured. RGB_565 decoding uses 2
	 * bytes per pixel instead of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(0)
			.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	/**
	 * Only the getter and setter touch this field; showMessage works from its argument and never
	 * reads or writes it.
	 */
	private TypedMessageV3 typedMessage;
	public TypedMessageV3 getTypedMessage() {
		return typedMessage;
	}

	public void setTypedMessage(TypedMessageV3 typedMessage) {
		this.typedMessage = typedMessage;
	}
	
	public IMMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// direction 1: message received from the talker (left side)
	public IMMessageView setMessageDirection(int messageDirection){
		// Each side's layout is inflated at most once and attached to this view. A later call for
		// an already inflated side changes nothing, so the fields keep the views found by the last
		// inflation.
		if (messageDirection == 1){
			if (left == null){
				left = LayoutInflater.from(getContext()).inflate(R.layout.typed_message_content_left, this, true);
				tvMessageView = (TextView) left.findViewById(R.id.tv_message_content);
				imgMessageView = (ImageView) left.findViewById(R.id.img_message_content);
				serviceMessageView = (ServiceMessageView) left.findViewById(R.id.service_message_content);
				// The service card gets the same direction so it inflates its matching layout
				// before showMessage sets its logo and text.
				serviceMessageView.setMessageDirection(messageDirection);
			}
		}else{
			if (right == null){
				right = LayoutInflater.from(getContext()).inflate(R.layout.typed_message_content_right, this, true);
				tvMessageView = (TextView) right.findViewById(R.id.tv_message_content);
				imgMessageView = (ImageView) right.findViewById(R.id.img_message_content);
				serviceMessageView = (ServiceMessageView) right.findViewById(R.id.service_message_content);
				serviceMessageView.setMessageDirection(messageDirection);
			}
		}
		return this;
	}

	public void showMessage(TypedMessageV3 typedMessage){
		// Each case hides the other two content views before showing its own, since a recycled row
		// may still show the previous message's view. Unknown types hit default and leave
		// visibility as it was.
		switch (typedMessage.getMessageType()) {
			case 1: // text
				imgMessageView.setVisibility(View.GONE);
				serviceMessageView.setVisibility(View.GONE);
				
				TextMessage textMessage = (TextMessage)typedMessage;
				tvMessageView.setTag(textMessage);
				// The text goes through the emoji formatter before display, and the message is
				// kept as the tag.
				tvMessageView.setText(EmojiUtil.getInstance().formatMessageContent(textMessage.getText(),true));
				tvMessageView.setVisibility(View.VISIBLE);
				break;
			case 2: // image
				tvMessageView.setVisibility(View.GONE);
				serviceMessageView.setVisibility(View.GONE);
				
				ImageMessage imageMessage = (ImageMessage)typedMessage;
				// The thumbnail is shown in the row. The tag carries the message so onClick can
				// later read its full image URL.
				displayImageMessage(imgMessageView, imageMessage.getThumbImageUrl());
				imgMessageView.setTag(imageMessage);
				imgMessageView.setOnClickListener(this);
				imgMessageView.setVisibility(View.VISIBLE);
				break;
			case 6: // service
				tvMessageView.setVisibility(View.GONE);
				imgMessageView.setVisibility(View.GONE);
				
				ServiceMessage serviceMessage = (ServiceMessage) typedMessage;
				// The logo is loaded with the same image options used for thumbnails.
				serviceMessageView.setServiceLogo(serviceMessage.getServiceLogoUrl(),options);
				serviceMessageView.setServiceName(serviceMessage.getServiceName());
				serviceMessageView.setServiceDiscription(serviceMessage.getServiceDescripttion());
				serviceMessageView.setTag(serviceMessage);
				serviceMessageView.setOnClickListener(this);
				serviceMessageView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the view id, then casts the tag to the message class that showMessage
		// stored for that id, so ids and tags must stay paired.
		if (v.getId() == R.id.img_message_content){
			ImageMessage message = (ImageMessage) v.getTag();
			displayFullscreenImage(message.getFullImageUrl());
		}else if (v.getId() == R.id.service_message_content){
			ServiceMessage message = (ServiceMessage) v.getTag();
			viewServiceDetail(message);
		}
	}

	private void displayImageMessage(ImageView imageView, String thumbImageUrl) {
		imageView.setImageBitmap(null);
		if (!TextUtils.isEmpty(thumbImageUrl)){
			String thumbImagePath = "file:///" + thumbImageUrl;
			ImageLoader.getInstance().displayImage(thumbImagePath, imageView, options);
		}else{
			imageView.setImageResource(R.drawable.img_default_image_message);
		}
	}
	
	private void displayFullscreenImage(String fullImagePath){
		// Nothing happens for an empty path. The context is cast to ActivityConversationDetail, so
		// this view must be hosted in that activity or the cast throws ClassCastException.
		if (!TextUtils.isEmpty(fullImagePath)){
			Intent itt = new Intent("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
			itt.putExtra("image_url", fullImagePath);
			((ActivityConversationDetail)getContext()).startActivity(itt);
		}
	}
	
	private void viewServiceDetail(ServiceMessage message){
		// Opens the detail screen with sending disabled, passing the message's service id and
		// talker id.
		Intent itt = new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS");
		itt.putExtra("extra_lawyer_service_details_service_id", message.getServiceId());
		itt.putExtra("extra_talker_client_id", message.getTalkerClientId());
		itt.putExtra("extra_send_service_enable", false);
		getContext().startActivity(itt);
	}
}
