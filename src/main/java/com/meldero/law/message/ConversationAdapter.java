package com.meldero.law.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.meldero.law.utils.EmojiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per talker. updateCoversation merges incoming messages into the existing row by talker
 * client id.
 */
@SuppressLint("InflateParams")
public class ConversationAdapter extends ArrayAdapter<ItemConversation> {

	public static final String TAG = ConversationAdapter.class.getSimpleName();
	private static final String LIMIT_UNREAD_MESSAGE_COUNT = "99+";

	private IRelationshipHelper relationshipHelper;

	private List<ItemConversation> listData;

	public ConversationAdapter(Context context, List<ItemConversation> objects) {
		super(context, 0, objects);

		relationshipHelper = AppDelegate.getInstance().getRelationshipHelper();
		listData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int clientRole = AppDelegate.getInstance().getSharedPreference().getSelfRole();
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_conversation, null);
			vh = new ViewHolder(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The divider is hidden under the last row. INVISIBLE keeps the row height the same as the
		// other rows.
		if (position == listData.size() - 1) {
			vh.viewCutLine.setVisibility(View.INVISIBLE);
		} else {
			vh.viewCutLine.setVisibility(View.VISIBLE);
		}

		ItemConversation itemConversation = getItem(position);
		vh.bind(itemConversation.getConversation(), clientRole);
		return convertView;
	}

	public void updateCoversation(IMessageHelper.PNCMessage pncMessage) {

		// The first row with a matching talker is updated and the method returns. If no row
		// matches, a new conversation is appended.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			ItemConversation itemConversation = getItem(i);
			ItemConversation.Conversation conversation = itemConversation.getConversation();
			if (conversation.getTalkerClientId().equals(pncMessage.getTalkerClientId())) {
				conversation.setLatestMessageContent(pncMessage.getMessageContent());
				conversation.setLatestMessageTime(CGUtil.formatTime(getContext(), pncMessage.getMessageTime()));
				// Read status 1 resets the badge to 0. Any other status adds one, for example 3
				// unread becomes 4.
				boolean readed = (pncMessage.getMessageReadStatus() == 1);
				conversation.setUnreadMessageCount(readed ? 0 : conversation.getUnreadMessageCount() + 1);
				notifyDataSetChanged();
				return;
			}
		}
		addConversation(pncMessage);
	}

	private void addConversation(IMessageHelper.PNCMessage pncMessage) {

		ItemConversation.Conversation conversation = new ItemConversation.Conversation();
		conversation.setTalkerClientId(pncMessage.getTalkerClientId());
		conversation.setTalkerPhotoUrl(relationshipHelper.getObjectPhotoUrl(pncMessage
				.getTalkerClientId()));
		conversation.setTalkerName(relationshipHelper.getObjectName(pncMessage.getTalkerClientId()));
		conversation.setLatestMessageContent(pncMessage.getMessageContent());
		conversation.setLatestMessageTime(CGUtil.formatTime(getContext(), pncMessage.getMessageTime()));
		boolean readed = (pncMessage.getMessageReadStatus() == 1);
		conversation.setUnreadMessageCount(readed ? 0 : 1);
		// ArrayAdapter.add notifies observers by default, so notifyDataSetChanged is not called
		// here.
		add(new ItemConversation(conversation));
	}

	class ViewHolder {

		ImageView imgTalkerPhoto;
		TextView tvTalkerName;
		TextView tvLatestMessage;
		TextView tvLatestMessageTime;
		TextView tvUnreadMessageCount;

		View viewCutLine;

		public ViewHolder(View convertView) {

			imgTalkerPhoto = (ImageView) convertView.findViewById(R.id.img_talker_photo);
			tvTalkerName = (TextView) convertView.findViewById(R.id.tv_talker_name);
			tvLatestMessage = (TextView) convertView.findViewById(R.id.tv_latest_message);
			tvLatestMessageTime = (TextView) convertView.findViewById(R.id.tv_latest_message_time);
			tvUnreadMessageCount = (TextView) convertView.findViewById(R.id.tv_unread_message_count);

			viewCutLine = convertView.findViewById(R.id.view_cut_line);

			convertView.setTag(this);
		}

		public void bind(ItemConversation.Conversation conversation, int clientRole) {

			displayImage(imgTalkerPhoto, conversation.getTalkerPhotoUrl());
			tvTalkerName.setText(conversation.getTalkerName());

			int messageType = conversation.getLatestMessageType();
			// Type 1 is text shown through emoji formatting. Types 2, 3 and 6 show placeholder
			// strings. Type 7 and unknown types show the raw content.
			switch (messageType) {
			case 1:
				tvLatestMessage.setText(EmojiUtil.getInstance().formatMessageContent(
						conversation.getLatestMessageContent(), false));
				break;
			case 2:
				tvLatestMessage.setText(getContext().getString(R.string.replace_image));
				break;
			case 3:
				tvLatestMessage.setText(getContext().getString(R.string.replace_audio));
				break;
			case 6:
				tvLatestMessage.setText(getContext().getString(R.string.replace_service));
				break;
			case 7:
				tvLatestMessage.setText(conversation.getLatestMessageContent());
				break;
			default:
				tvLatestMessage.setText(conversation.getLatestMessageContent());
				break;
			}

			tvLatestMessageTime.setText(conversation.getLatestMessageTime());

			int unreadMessageCount = conversation.getUnreadMessageCount();
			// A count of 0 hides the badge but keeps its space. Above 99 it reads "99+", for
			// example 150 shows "99+" and 99 shows "99".
			if (unreadMessageCount == 0) {
				tvUnreadMessageCount.setVisibility(View.INVISIBLE);
			} else {
				tvUnreadMessageCount.setText(String
						.valueOf(unreadMessageCount <= 99 ? String.valueOf(unreadMessageCount) : LIMIT_UNREAD_MESSAGE_COUNT));
				tvUnreadMessageCount.setVisibility(View.VISIBLE);
			}
		}
	}

	private void displayImage(ImageView imageView, String photoUrl) {

		// The old bitmap is cleared first so a recycled row does not show the previous talker's
		// photo while loading. A null or empty URL gets the default picture.
		imageView.setImageBitmap(null);
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		if (!TextUtils.isEmpty(photoUrl)) {
			ImageLoader.getInstance().displayImage(photoUrl, imageView,
					CGUtilImageLoaderOptions.getOptionAvatar());

		} else {
			imageView.setImageResource(R.drawable.picture_default);
		}
	}
}
