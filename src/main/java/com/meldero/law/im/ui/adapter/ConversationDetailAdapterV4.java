/*
 * Backs the conversation screen's message list by turning incoming PNCMessage records into item
 * objects and binding each one to one of three row layouts. Received bubbles use the left layout,
 * the user's own bubbles use the right layout, and system items use the center layout. Each row
 * may get a time header, and bubbles also get an avatar and, on the right, a send-status button.
 * The bubble content is drawn by IMTypedMessageViewGroup, with this adapter acting as its audio
 * callback. Clicks on the resend button and on avatars come back through onClick, and every update
 * method changes items in place and then calls notifyDataSetChanged.
 */
package com.meldero.law.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.ui.ActivityConversationDetail;
import com.meldero.law.im.ui.IMAudioMessageView;
import com.meldero.law.im.ui.IMSystemMessageViewGroup;
import com.meldero.law.im.ui.IMTypedMessageViewGroup;
import com.meldero.law.im.ui.event.AddRelationEvent;
import com.meldero.law.im.ui.event.IMMessageEventDispatcher;
import com.meldero.law.im.ui.event.ResendMessageEvent;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话页面消息Adapter
 *
 */
public class ConversationDetailAdapterV4 extends ArrayAdapter<AbsItemMessage> implements View.OnClickListener, IMAudioMessageView.IAudioCallback
{
	public static final String TAG = ConversationDetailAdapterV4.class.getSimpleName();

	/**
	 * 5分钟
	 */
	public static final int LIMIT_DISPLAY_MESSAGE_TIME = 5 * 60 * 1000;

	/**
	 * The row layout ids returned by getItemViewType must stay within 0 to getViewTypeCount()-1,
	 * so that ListView recycles rows per type.
	 */
	public static final int ITEM_VIEW_LEFT = 0;

	public static final int ITEM_VIEW_RIGHT = 1;

	public static final int ITEM_VIEW_CENTER = 2;

	/**
	 * Called after each addNewMessage or addNewMessages with the raw PNCMessage records just
	 * added; it may stay null.
	 */
	private OnMessageAddedCallback onMessageAddedCallback;

	/**
	 * 是否监听可以添加关系
	 */
	private boolean toggleObserverAddRelation = false;

	/**
	 * 上一条语音消息
	 * 需保证每次adapter中只有一条消息动画
	 */
	private ItemAudioMessage lastAudioMessage = null;

	public ConversationDetailAdapterV4(Context context, List<AbsItemMessage> objects)
	{
		// Resource id 0 is passed because getView inflates its own layouts and never uses
		// ArrayAdapter's default row view.
		super(context, 0, objects);

	}

	public void setOnMessageAddedCallback(OnMessageAddedCallback onMessageAddedCallback)
	{
		this.onMessageAddedCallback = onMessageAddedCallback;
	}

	/**
	 * Sets the flag that checkToPromptToAddRelation reads first; while the flag is false that
	 * method returns at once.
	 */
	public void toggleObserverChatting(boolean onoff)
	{
		toggleObserverAddRelation = onoff;
	}

	@Override
	public int getItemViewType(int position)
	{
		int viewType;

		int itemType = getItem(position).getItemType();

		// 0: 普通消息
		if (itemType == 0)
		{
			AbsMessage msgAbs = getItem(position).getMessage();

			// 0: 自己发出的消息
			boolean isMsgSender = msgAbs.getMessageDirection() == 0;

			// Own messages go to the right layout, which has the send-status button; received ones
			// go to the left layout, which has a clickable avatar.
			viewType = isMsgSender ? ITEM_VIEW_RIGHT : ITEM_VIEW_LEFT;
		}
		else
		{
			viewType = ITEM_VIEW_CENTER;
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must match the three ITEM_VIEW_* values so a recycled row is only handed back to a row
		// of the same type.
		return 3;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int viewType = getItemViewType(position);

		AbsItemMessage currentItemMessage = getItem(position);

		// convertView only comes from rows of the same view type, so casting its tag to the
		// matching holder class works.
		if (viewType == ITEM_VIEW_CENTER)
		{
			ItemSystemMessage curretnItemSystemMessage = (ItemSystemMessage) currentItemMessage;

			SystemMessage currentSystemMessage = curretnItemSystemMessage.getSystemMessage();

			SystemMessageViewHolder smvh;

			if (convertView == null)
			{
				// The holder is stored as the view's tag so that later reuse of this row skips the
				// findViewById lookups.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_system_message_view, null);

				smvh = new SystemMessageViewHolder(convertView);

				convertView.setTag(smvh);
			}
			else
			{
				smvh = (SystemMessageViewHolder) convertView.getTag();
			}

			// The time header and the system body are rebound on every call, because the row may
			// be recycled from another system item.
			displayMessageTime(smvh.tvMessageTime, position, currentSystemMessage);

			smvh.systemMessageViewGroup.show(curretnItemSystemMessage);
		}
		else
		{
			ItemTypedMessage currentItemTypedMessage = (ItemTypedMessage) currentItemMessage;

			TypedMessageV3 currentTypedMessage = currentItemTypedMessage.getTypedMessage();

			// createMessageView receives the bubble's direction, not its message type.
			int messageType = currentTypedMessage.getMessageDirection();

			// Left rows have no status button, so only the right branch binds it.
			TypedMessageViewHolder tmvh = null;
			if (viewType == ITEM_VIEW_LEFT)
			{
				if (convertView == null)
				{
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_left_v4, null);

					tmvh = new TypedMessageViewHolder(viewType, convertView);

					convertView.setTag(tmvh);
				}
				else
				{
					tmvh = (TypedMessageViewHolder) convertView.getTag();
				}
			}
			else if (viewType == ITEM_VIEW_RIGHT)
			{
				if (convertView == null)
				{
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_right_v4, null);

					tmvh = new TypedMessageViewHolder(viewType, convertView);

					convertView.setTag(tmvh);
				}
				else
				{
					tmvh = (TypedMessageViewHolder) convertView.getTag();
				}

				showMessageStatus(tmvh.btnMessageStatus, currentTypedMessage);

			}

			displayMessageTime(tmvh.tvMessageTime, position, currentTypedMessage);

			displayAvatar(viewType, tmvh.imgSender, currentTypedMessage.getTalkerClientId());

			// Builds the content view for this direction and passes this adapter, which receives
			// audio playback callbacks for the row.
			tmvh.typedMessageViewGroup.createMessageView(messageType, this).show(currentItemTypedMessage);
		}

		return convertView;
	}

	/**
	 * Binds the right-row status button from the send status. Status 0 shows a spinning waiting
	 * icon with no click handler. Status 1 hides the button but keeps its space. Status -1 shows a
	 * resend icon tagged with the message, so that onClick can dispatch a ResendMessageEvent.
	 */
	private void showMessageStatus(ImageButton btnMessageStatus, TypedMessageV3 currentTypedMessage)
	{
		// 0: 发送中, 1: 发送成功, -1: 发送失败
		if (currentTypedMessage.getMessageSendStatus() == 0)
		{
			btnMessageStatus.setImageResource(R.drawable.waiting);
			// The listener is cleared because a recycled row may still carry the resend handler
			// from a failed message.
			btnMessageStatus.setOnClickListener(null);

			btnMessageStatus.setVisibility(View.VISIBLE);

			btnMessageStatus.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.custom_progress_dialog));
		}
		else if (currentTypedMessage.getMessageSendStatus() == 1)
		{
			// clearAnimation stops the waiting spin left on the button while this message, or the
			// one previously bound to this row, was pending.
			btnMessageStatus.clearAnimation();

			btnMessageStatus.setVisibility(View.INVISIBLE);
		}
		else if (currentTypedMessage.getMessageSendStatus() == -1)
		{
			btnMessageStatus.clearAnimation();

			btnMessageStatus.setImageResource(R.drawable.selector_btn_resend_message);

			btnMessageStatus.setVisibility(View.VISIBLE);

			btnMessageStatus.setTag(currentTypedMessage);

			btnMessageStatus.setOnClickListener(this);
		}
	}

	/**
	 * Shows the time header on the first row, or when this message is at least
	 * LIMIT_DISPLAY_MESSAGE_TIME after the row just above it, whatever that row's type. Example:
	 * if the previous row is at 10:00:00 and this one at 10:04:59, the gap is 299000 ms, below
	 * 300000, so the header is hidden; at 10:05:00 it is shown.
	 */
	private void displayMessageTime(TextView tvMessageTime, int position, AbsMessage currentMessage)
	{
		if (position == 0)
		{
			tvMessageTime.setText(CGUtil.formatTime(getContext(), currentMessage.getMessageTime()));

			tvMessageTime.setVisibility(View.VISIBLE);
		}
		else
		{
			AbsMessage prevTypedMessage = getItem(position - 1).getMessage();

			long messageTimeSpan = currentMessage.getMessageTime() - prevTypedMessage.getMessageTime();
			if (messageTimeSpan >= LIMIT_DISPLAY_MESSAGE_TIME)
			{
				tvMessageTime.setText(CGUtil.formatTime(getContext(), currentMessage.getMessageTime()));

				tvMessageTime.setVisibility(View.VISIBLE);
			}
			else
			{
				tvMessageTime.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Left rows load the talker's photo URL from the relationship helper. Right rows use the
	 * signed-in user's avatar from stored user info. Either side falls back to picture_default
	 * when no URL is found.
	 */
	private void displayAvatar(int viewType, ImageView messageSender, String talkerClientId)
	{
		String avatarUrl;
		if (viewType == ITEM_VIEW_LEFT)
		{
			avatarUrl = AppDelegate.getInstance().getRelationshipHelper().getObjectPhotoUrl(talkerClientId);
			// Clearing the bitmap first stops a recycled row from showing the previous sender's
			// photo while the image loader fetches the new one.
			messageSender.setImageBitmap(null);
			if (!TextUtils.isEmpty(avatarUrl))
			{
				ImageLoader.getInstance().displayImage(avatarUrl, messageSender, CGUtilImageLoaderOptions.getOptionAvatar());
			}
			else
			{
				messageSender.setImageResource(R.drawable.picture_default);
			}
			// onClick reads this client id tag to open the talker's profile.
			messageSender.setTag(talkerClientId);
			messageSender.setOnClickListener(this);
		}
		else
		{
			BaseInfo baseInfo = AppDelegate.getInstance().getSharedPreference().getUserInfo();
			messageSender.setImageBitmap(null);
			if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getAvatar()))
			{
				avatarUrl = baseInfo.getAvatar();
				ImageLoader.getInstance().displayImage(avatarUrl, messageSender, CGUtilImageLoaderOptions.getOptionAvatar());
			}
			else
			{
				messageSender.setImageResource(R.drawable.picture_default);
			}
		}

	}

	/**
	 * Scans every row by message id, typed and system rows alike.
	 */
	public boolean isMessageExists(long messageId)
	{
		int msgCount = getCount();
		for (int msgIndex = 0; msgIndex < msgCount; msgIndex++)
		{
			AbsMessage msgAbs = getItem(msgIndex).getMessage();

			if (msgAbs.getMessageId() == messageId)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * ArrayAdapter.add notifies the list by default, so the row is queued for display before the
	 * callback runs.
	 */
	public void addNewMessage(IMessageHelper.PNCMessage pncMessage)
	{
		add(buildItemMessage(pncMessage));

		if (onMessageAddedCallback != null)
		{
			onMessageAddedCallback.onMessageAdded(pncMessage);
		}
	}

	/**
	 * Items are built first and added with one addAll, so the list refreshes once. The callback
	 * then gets every record as one varargs array, even when the list is empty.
	 */
	public void addNewMessages(List<IMessageHelper.PNCMessage> pncMessages)
	{
		List<AbsItemMessage> itemTypedMessages = new ArrayList<AbsItemMessage>(pncMessages.size());

		for (IMessageHelper.PNCMessage pncMessage : pncMessages)
		{
			itemTypedMessages.add(buildItemMessage(pncMessage));
		}

		addAll(itemTypedMessages);

		if (onMessageAddedCallback != null)
		{
			onMessageAddedCallback.onMessageAdded(pncMessages.toArray(new IMessageHelper.PNCMessage[0]));
		}
	}

	/**
	 * Maps the PNC message type to an item: 1 text, 2 image, 3 audio, 6 service, 7 add-relation, 9
	 * go-to-evaluation. Any other type leaves the result null.
	 */
	private AbsItemMessage buildItemMessage(IMessageHelper.PNCMessage pncMessage)
	{
		AbsItemMessage absItemMessage = null;
		switch (pncMessage.getMessageType())
		{
			case 1:
				absItemMessage = new ItemTextMessage(new TextMessage(pncMessage));
				break;
			case 2:
				absItemMessage = new ItemImageMessage(new ImageMessage(pncMessage));
				break;
			case 3:
				absItemMessage = new ItemAudioMessage(new AudioMessage(pncMessage));
				break;
			case 6:
				absItemMessage = new ItemServiceMessage(new ServiceMessage(pncMessage));
				break;
			case 7:
				absItemMessage = new ItemAddRelationMessage(new AddRelationMessage(pncMessage));
				break;
			case 9:
				absItemMessage = new ItemGoToEvaluationMessage(new GoToEvaluationMessage(pncMessage));
				break;
		}

		return absItemMessage;
	}

	/**
	 * Removes the first add-relation item with this id and returns that id. Other item kinds with
	 * a matching id are left alone, and 0 is returned when nothing is removed.
	 */
	public long deleteMessage(long messageId)
	{
		int msgCount = getCount();
		for (int msgIndex = 0; msgIndex < msgCount; msgIndex++)
		{
			AbsItemMessage absItemMessage = getItem(msgIndex);

			AbsMessage msgAbs = absItemMessage.getMessage();

			if (absItemMessage instanceof ItemAddRelationMessage)
			{
				if (msgAbs.getMessageId() == messageId)
				{
					remove(absItemMessage);

					return msgAbs.getMessageId();
				}
			}
		}

		return 0;
	}

	/**
	 * Sets the send status on the first typed message with this id and redraws, which rebinds its
	 * status button through showMessageStatus. System rows are skipped before the cast.
	 */
	public void updateMessageStatus(long messageId, int status)
	{
		int msgCount = getCount();
		for (int msgIndex = 0; msgIndex < msgCount; msgIndex++)
		{
			AbsMessage msgAbs = getItem(msgIndex).getMessage();

			if (msgAbs instanceof SystemMessage)
			{
				continue;
			}

			TypedMessageV3 typedMessage = (TypedMessageV3) msgAbs;
			if (typedMessage.getMessageId() == messageId)
			{
				typedMessage.setMessageSendStatus(status);

				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Re-parses the content of matching image (2) or audio (3) messages in place, while other
	 * matching types only trigger a redraw. The loop keeps scanning after a match.
	 */
	public void updateMessageContent(IMessageHelper.PNCMessage pncMessage)
	{
		int msgCount = getCount();
		for (int msgIndex = 0; msgIndex < msgCount; msgIndex++)
		{
			AbsMessage msgAbs = getItem(msgIndex).getMessage();

			if (msgAbs instanceof SystemMessage)
			{
				continue;
			}

			if (msgAbs.getMessageId() == pncMessage.getMessageId())
			{
				switch (msgAbs.getMessageType())
				{
					case 2:
						ImageMessage imageMessage = (ImageMessage) msgAbs;
						imageMessage.parseFrom(pncMessage.getMessageContent());
						break;
					case 3:
						AudioMessage audioMessage = (AudioMessage) msgAbs;
						audioMessage.parseFrom(pncMessage.getMessageContent());
						break;
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * addNewMessage calls this with one record, and addNewMessages with all records of the batch.
	 */
	public interface OnMessageAddedCallback
	{
		void onMessageAdded(IMessageHelper.PNCMessage... pncMessages);
	}

	public interface IRelationshipChecker
	{
		boolean promptToAddRelation();
	}

	/**
	 * Dispatches an AddRelationEvent only when all four hold: observing is on, there are at least
	 * six rows, the last row was sent by this user, and no system message of type 7 is present
	 * yet.
	 */
	private void checkToPromptToAddRelation()
	{
		if (!toggleObserverAddRelation)
		{
			return;
		}

		if (getCount() < 6)
		{
			return;
		}

		AbsMessage lastMessage = getItem(getCount() - 1).getMessage();

		if (lastMessage.getMessageDirection() != 0)
		{
			return;
		}

		boolean shouldPromptToAddRelation = !hasSystemMessage(7);

		if (shouldPromptToAddRelation)
		{
			AddRelationEvent event = new AddRelationEvent();
			IMMessageEventDispatcher.getDispatcher().dispatchEvent(event);
		}
	}

	/**
	 * Returns true if any row that is not a TypedMessageV3 has the given message type; typed rows
	 * are ignored even when their type matches.
	 */
	public boolean hasSystemMessage(int typeSystemMesssage)
	{
		int msgCount = getCount();
		for (int msgIndex = 0; msgIndex < msgCount; msgIndex++)
		{
			AbsMessage msgAbs = getItem(msgIndex).getMessage();

			if (!(msgAbs instanceof TypedMessageV3))
			{
				// system message
				if (msgAbs.getMessageType() == typeSystemMesssage)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Opens the talker's profile for result from the hosting ActivityConversationDetail, so
	 * getContext() must be that activity or the cast fails. Both screens receive the relation uid
	 * and the client id; the user screen also gets role 1 and display flags.
	 */
	private void viewTalkerDetail(String talkerClientId)
	{
		Bundle arguments = new Bundle();

		int relationUid = AppDelegate.getInstance().getRelationshipHelper().getObjectUid(talkerClientId);

		int role = AppDelegate.getInstance().getAccountManager().getRole();

		// 角色为1时进入律师详情页面；其它，进入用户详情页面。
		if (role == 1)
		{
			arguments.putInt("extra_relation_uid", relationUid);
			arguments.putString("extra_leancloud_id", talkerClientId);

			AppDelegate.getInstance().goToActivityWithBundleForResult((ActivityConversationDetail) getContext(),
					"com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", arguments);
		}
		else
		{
			arguments.putInt("extra_relation_uid", relationUid);
			arguments.putString("extra_leancloud_id", talkerClientId);

			arguments.putInt("extra_relation_role", 1);

			arguments.putBoolean("extra_is_view_personnal_info", false);

			arguments.putString("extra_base_info_type", "extra_base_info_type_detail");

			AppDelegate.getInstance().goToActivityWithBundleForResult((ActivityConversationDetail) getContext(), "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL",
					arguments);
		}
	}

	/**
	 * Holds the time header that all three layouts share, so displayMessageTime can take it from
	 * either subclass.
	 */
	static class MessageViewHolder
	{
		TextView tvMessageTime;

		public MessageViewHolder(View view)
		{
			tvMessageTime = (TextView) view.findViewById(R.id.tv_message_time);
		}
	}

	static class SystemMessageViewHolder extends MessageViewHolder
	{
		IMSystemMessageViewGroup systemMessageViewGroup;

		public SystemMessageViewHolder(View view)
		{
			super(view);

			systemMessageViewGroup = (IMSystemMessageViewGroup) view.findViewById(R.id.vg_system_message_group);
		}
	}

	static class TypedMessageViewHolder extends MessageViewHolder
	{
		ImageView imgSender;

		ImageButton btnMessageStatus;

		IMTypedMessageViewGroup typedMessageViewGroup;

		public TypedMessageViewHolder(int messageType, View view)
		{
			super(view);

			imgSender = (ImageView) view.findViewById(R.id.img_sender);

			// Only the right layout has the resend button; left rows keep btnMessageStatus null.
			if (messageType == ITEM_VIEW_RIGHT)
			{
				btnMessageStatus = (ImageButton) view.findViewById(R.id.btn_resend_message);
			}

			typedMessageViewGroup = (IMTypedMessageViewGroup) view.findViewById(R.id.vg_typed_message_group);
		}
	}

	/**
	 * 语音已听回调
	 */
	@Override
	public void onSecondReaded(ItemAudioMessage currentAudioMessage)
	{
		// Marking the item as listened and redrawing lets its audio view refresh the listened
		// state.
		currentAudioMessage.setListened(true);

		notifyDataSetChanged();
	}

	/**
	 * 语音播放状态接收
	 */
	@Override
	public void onAudioPerformStateChanged(ItemAudioMessage currentAudioMessage, boolean performState)
	{
		// Clearing the previous item before setting the current one keeps at most one item flagged
		// as listening. When both are the same item, the new state wins because it is set last.
		if (lastAudioMessage != null)
		{
			lastAudioMessage.setListening(false);
		}

		currentAudioMessage.setListening(performState);

		lastAudioMessage = currentAudioMessage;

		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		// Both clickable views carry their payload in the tag: the resend button holds the failed
		// TypedMessageV3, and the avatar holds the talker's client id.
		if (v.getId() == R.id.btn_resend_message)
		{
			TypedMessageV3 message = (TypedMessageV3) v.getTag();

			ResendMessageEvent event = new ResendMessageEvent(message);

			IMMessageEventDispatcher.getDispatcher().dispatchEvent(event);
		}
		else if (v.getId() == R.id.img_sender)
		{
			String talkerClientId = (String) v.getTag();
			viewTalkerDetail(talkerClientId);
		}
	}

}
