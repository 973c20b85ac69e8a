/*
 * Backs a conversation list: each ItemTypedMessageV3 becomes a left row (received) or a right row
 * (sent), with the sender avatar, an optional time header and an IMMessageView body. addMessage
 * converts and appends incoming messages, then reports the id through the optional callback.
 * updateMessageStatus applies send status changes and redraws the list. On right rows a status
 * button shows a spinner while sending and a resend button on failure. Tapping a left-row avatar
 * opens the talker's profile.
 */
package com.meldero.law.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.LeanCloudException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.ActivityConversationDetail;
import com.meldero.law.im.ui.IMMessageView;
import com.meldero.law.utils.CGUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConversationDetailAdapterV3 extends ArrayAdapter<ItemTypedMessageV3> implements View.OnClickListener{

	public interface OnMessageChangedCallback{
		void onMessageChanged(long mesageId);
	}
	
	public static final String TAG = "ConversationDetailAdapter";
	public static final int ITEM_VIEW_LEFT = 0;
	public static final int ITEM_VIEW_RIGHT = 1;
	public static final int ITEM_VIEW_CENTER = 2;
	/**
	 * Five minutes in milliseconds: 5*60*1000 = 300000. A row shows its time only when it is at
	 * least this long after the previous row.
	 */
	public static final int LIMIT_DISPLAY_MESSAGE_TIME = 5*60*1000;
	/**
	 * Avatar loading options: no placeholders, memory and disk caching, EXIF orientation honoured,
	 * RGB_565 decoding.
	 */
	private DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(0)
			.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	private OnMessageChangedCallback onMessageChangedCallback;
	
	public void setOnMessageChangedCallback(
			OnMessageChangedCallback onMessageChangedCallback) {
		this.onMessageChangedCallback = onMessageChangedCallback;
	}

	public ConversationDetailAdapterV3(Context context,List<ItemTypedMessageV3> list) {
		super(context, 0, list);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Direction 0 maps to the right layout and every other value to the left one.
		// ITEM_VIEW_CENTER is never returned, which keeps results within getViewTypeCount's two
		// types.
		TypedMessageV3 message = getItem(position).getTypedMessage();
		// direction 0: message sent by myself
		boolean isSendMessage = message.getMessageDirection() == 0;
		return isSendMessage ? ITEM_VIEW_RIGHT : ITEM_VIEW_LEFT;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the list recycle a left row only as a left row and a right row only as a
		// right row.
		return 2;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// vh stays null only for a view type other than left or right, which getItemViewType never
		// returns.
		ViewHolder vh = null;
		
		ItemTypedMessageV3 itemTypedMessage = getItem(position);
		TypedMessageV3 currentMessage = itemTypedMessage.getTypedMessage();
		
		int itemViewType = getItemViewType(position);
		int messageDirection = currentMessage.getMessageDirection();
		if (itemViewType == ITEM_VIEW_LEFT){
			if (convertView == null){
				convertView = View.inflate(getContext(), R.layout.item_message_left_v3, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Left rows show the talker's avatar and become clickable. The message tag supplies
			// the talker id for opening the profile.
			displayAvatar(vh.imgSender,currentMessage.getTalkerClientId());
			vh.imgSender.setTag(currentMessage);
			vh.imgSender.setOnClickListener(this);
		}else if(itemViewType == ITEM_VIEW_RIGHT){
			if (convertView == null){
				convertView = View.inflate(getContext(), R.layout.item_message_right_v3, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// A null id makes displayAvatar use the user's own avatar.
			displayAvatar(vh.imgSender, null);
			// send status: 0 sending, 1 sent, -1 failed
			if (currentMessage.getMessageSendStatus() == 0){
				vh.btnMessageStatus.setImageResource(R.drawable.waiting);
				vh.btnMessageStatus.setOnClickListener(null);
				vh.btnMessageStatus.setVisibility(View.VISIBLE);
				// The spinner runs until the sent or failed branch clears it on a later bind of
				// this row.
				vh.btnMessageStatus.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.custom_progress_dialog));
			}else if(currentMessage.getMessageSendStatus() == 1){
				vh.btnMessageStatus.clearAnimation();
				vh.btnMessageStatus.setVisibility(View.INVISIBLE);
			}else if(currentMessage.getMessageSendStatus() == -1){
				vh.btnMessageStatus.clearAnimation();
				vh.btnMessageStatus.setImageResource(R.drawable.selector_btn_resend_message);
				// The tag tells onClick which message to resend.
				vh.btnMessageStatus.setTag(currentMessage);
				vh.btnMessageStatus.setVisibility(View.VISIBLE);
				vh.btnMessageStatus.setOnClickListener(this);
			}
		}
		
		// The first row always shows its time. For example, a previous time of 1,000,000 ms and a
		// current time of 1,300,000 ms differ by 300000, which equals the limit, so the time
		// shows; at 1,299,999 it is hidden.
		if (position == 0){
			vh.tvMessageTime.setText(CGUtil.formatTime(getContext(), currentMessage.getMessageTime()));
			vh.tvMessageTime.setVisibility(View.VISIBLE);
		}else{
			TypedMessageV3 preMessage = getItem(position - 1).getTypedMessage();
			if (currentMessage.getMessageTime() - preMessage.getMessageTime() >= LIMIT_DISPLAY_MESSAGE_TIME){
				vh.tvMessageTime.setText(CGUtil.formatTime(getContext(), currentMessage.getMessageTime()));
				vh.tvMessageTime.setVisibility(View.VISIBLE);
			}else{
				vh.tvMessageTime.setVisibility(View.GONE);
			}
		}
		
		// The direction must be set before showMessage so the body's layout and child views exist.
		vh.messageView.setMessageDirection(messageDirection)
		.showMessage(currentMessage);
		vh.messageView.setTag(currentMessage);
		
		return convertView;
	}
	
	private void displayAvatar(final ImageView imageView,String talkerClientId){
		// The talker's photo URL comes from the relationship helper and the user's own from stored
		// user info. When a URL is empty, the loader is not called and the ImageView is left
		// unchanged.
		if (!TextUtils.isEmpty(talkerClientId)){
			//根据talkerClientId查出对方的头像地址
			String photoUrl = AppDelegate.getInstance().getRelationShipHelper().getObjectPhotoUrl(talkerClientId);
			if (!TextUtils.isEmpty(photoUrl)){
				ImageLoader.getInstance().displayImage(photoUrl, imageView, imageLoaderOptions);
			}
		}else{	//使用自己的头像
			String photoUrl = AppDelegate.getInstance().getSharedPreference().getUserInfo().getAvatar();
			if (!TextUtils.isEmpty(photoUrl)){
				ImageLoader.getInstance().displayImage(photoUrl, imageView, imageLoaderOptions);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is read before the id check. Both the resend button and the avatar carry a
		// TypedMessageV3 tag set in getView.
		TypedMessageV3 message = (TypedMessageV3) v.getTag();
		if(v.getId() == R.id.btn_resend_message){
			// If the resend throws LeanCloudException, the network is checked. If it is up, the
			// app logs in again with the stored id and toasts progress and result, but does not
			// resend the message here. No network at either step shows the set-network toast.
			try {
				//调用resendMessage方法将消息发送出去
				IMProxyImplV3.getProxy().resendMessage(message);
			} catch (LeanCloudException e) {
				//1.查看是否网络已连接
				//2.试着重新连接LeanCloud
				try {
					CGUtil.checkNetworkAvailable(getContext());
					IMProxyImplV3.getProxy().loginLeanCloud(AppDelegate.getInstance().getSharedPreference().getLeanCloudId(), new IMProxy.OnLoginLeanCloudCallback() {
						@Override
						public void onLoging() {
							toast(R.string.toast_slow_network);
						}
						@Override
						public void onLoginResult(boolean isLogined) {
							toast(isLogined ? R.string.toast_connect_im_success : R.string.toast_connect_im_failed);
						}
					});
				} catch (NoNetrworkException e1) {
					toast(R.string.msg_set_network);
				}
			} catch (NoNetrworkException e) {
				toast(R.string.msg_set_network);
			}
		}else if (v.getId() == R.id.img_sender){
			viewTalkerClientDetail(message.getTalkerClientId());
		}
	}

	/**
	 * Scans linearly by id. On the first match it also sets that message's send status to 0
	 * (sending) and returns true, without calling notifyDataSetChanged. An empty list or no match
	 * returns false.
	 */
	public boolean isMessageExists(long messageId){
		boolean isMessageExists = false;
		int count = getCount();
		for (int position = 0;position < count;position++){
			TypedMessageV3 typedMessage = getItem(position).getTypedMessage();
			if (typedMessage.getMessageId() == messageId){
				typedMessage.setMessageSendStatus(0);
				isMessageExists = true;
				break;
			}
		}
		return isMessageExists;
	}
	
	public void addMessage(IMessageHelper.PNCMessage pncMessage){
		// Types 1, 2 and 6 are wrapped and appended through ArrayAdapter.add. Any other type adds
		// nothing, yet the callback still fires with the message id.
		switch (pncMessage.getMessageType()) {
		case 1: // text
			TextMessage textMessage = new TextMessage(pncMessage);
			add(new ItemTypedMessageV3(textMessage));
			break;
		case 2: // image
			ImageMessage imageMessage = new ImageMessage(pncMessage);
			// Every "full" in the content is replaced with "thumb" to get the thumbnail path, so
			// "img/full_a.jpg" becomes "img/thumb_a.jpg". The unchanged content is kept as the
			// full image path.
			imageMessage.setThumbImageUrl(pncMessage.getMessageContent().replace("full", "thumb"));
			imageMessage.setFullImageUrl(pncMessage.getMessageContent());
			add(new ItemTypedMessageV3(imageMessage));
			break;
		case 6: // service
			ServiceMessage serviceMessage = new ServiceMessage(pncMessage);
			add(new ItemTypedMessageV3(serviceMessage));
			break;
		default:
			break;
		}
		
		if (onMessageChangedCallback != null){
			onMessageChangedCallback.onMessageChanged(pncMessage.getMessageId());
		}
	}
	
	public void updateMessageStatus(long messageId,int sendStatus){
		// Only the first message with this id is updated and the list redrawn. An unknown id
		// changes nothing and triggers no redraw.
		int count = getCount();
		for (int position = 0;position < count;position++){
			TypedMessageV3 typedMessage = getItem(position).getTypedMessage();
			if (typedMessage.getMessageId() == messageId){
				typedMessage.setMessageSendStatus(sendStatus);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	private void viewTalkerClientDetail(String talkerClientId) {
		Bundle bundle = new Bundle();
		// Role 1 opens the lawyer info screen. Any other role opens the user info screen with
		// relation role 1 and personal-info viewing off. Both branches cast the context to
		// ActivityConversationDetail and start for a result.
		int uid = AppDelegate.getInstance().getRelationShipHelper().getObjectUid(talkerClientId);
		int role = AppDelegate.getInstance().getAccountManager().getRole();
		if (role == 1){
			bundle.putInt("extra_relation_uid", uid);
			bundle.putString("extra_leancloud_id", talkerClientId);
			AppDelegate.getInstance().goToActivityWithBundleForResult((ActivityConversationDetail) getContext(), "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL", bundle);
		}else{
			bundle.putInt("extra_relation_uid", uid);
			bundle.putString("extra_leancloud_id", talkerClientId);
			bundle.putInt("extra_relation_role", 1);
			bundle.putBoolean("extra_is_view_personnal_info", false);
			bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
			AppDelegate.getInstance().goToActivityWithBundleForResult((ActivityConversationDetail) getContext(), "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
		}
	}
	
	/**
	 * Holds the four row views found once per inflated row, so recycled rows skip repeated
	 * lookups. Left rows use only the avatar, time and body.
	 */
	private class ViewHolder {
		final IMMessageView messageView;
		final ImageButton btnMessageStatus;
		final TextView tvMessageTime;
		final ImageView imgSender;

		public ViewHolder(View convertView) {
			imgSender = (ImageView) convertView.findViewById(R.id.img_sender);
			tvMessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);
			btnMessageStatus = (ImageButton) convertView.findViewById(R.id.btn_resend_message);
			messageView = (IMMessageView) convertView.findViewById(R.id.vg_message_content);
		}
	}
	
	private void toast(int resId) {
		Toast.makeText(getContext(), getContext().getString(resId), Toast.LENGTH_SHORT).show();
	}
	
}
