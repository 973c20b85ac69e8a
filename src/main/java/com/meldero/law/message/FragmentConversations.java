package com.meldero.law.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.im.interfaces.IConversationHelper.PNCConversation;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.ConversationHeaderView;
import com.meldero.law.utils.CGUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's first tab ("消息"): the questions header, then one row per talker from the
 * local database (view_conversation). The list is read again on refreshData(), when a chat
 * screen changes a conversation (action_conversation_updated), when a talker's name or photo is
 * cached (action_user_info_updated) and when messages arrive. A tap opens the chat; a long press
 * offers to delete the conversation.
 */
public class FragmentConversations extends FragmentBase implements IMProxy.IMessageReceiver,
		ConversationItemClickEventHandler.OnConversationDeleted {

	public static final String TAG = FragmentConversations.class.getSimpleName();

	private ListView listView;
	private TextView tvEmpty;
	private ConversationHeaderView headerView;

	private List<ItemConversation> listData = new ArrayList<ItemConversation>();
	private ConversationAdapter adapter;
	private ConversationItemClickEventHandler eventHandler = new ConversationItemClickEventHandler();

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_conversations, container, false);
		listView = (ListView) root.findViewById(R.id.listview_conversations);
		tvEmpty = (TextView) root.findViewById(R.id.tv_conversations_empty);

		// ConversationHeaderView takes 1 for the lawyer's header (layout_lawyer_answer), while the
		// account roles use 2 for a lawyer.
		boolean isLawyer = getSharedPreference().getSelfRole() == 2;
		headerView = new ConversationHeaderView(getActivity(), isLawyer ? 1 : 2);
		listView.addHeaderView(headerView);

		adapter = new ConversationAdapter(getActivity(), listData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - listView.getHeaderViewsCount();
				if (index >= 0 && index < listData.size()) {
					viewConversation(listData.get(index));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - listView.getHeaderViewsCount();
				if (index < 0 || index >= listData.size()) {
					return false;
				}
				confirmDelete(listData.get(index));
				return true;
			}
		});

		IntentFilter filter = new IntentFilter("com.meldero.law.action_conversation_updated");
		filter.addAction("com.meldero.law.action_user_info_updated");
		getActivity().registerReceiver(updateReceiver, filter);
		// First in line, so the list follows every message; returning false leaves each message
		// to the other receivers as well.
		IMProxyImplV3.getProxy().registerMessageReceiver(0, this);

		refreshData();
		return root;
	}

	@Override
	public void onDestroyView() {
		IMProxyImplV3.getProxy().unRegisterMessageReceiver(this);
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroyView();
	}

	/**
	 * Reads the conversations from the local database again.
	 */
	@Override
	public void refreshData() {
		if (adapter == null) {
			return;
		}
		List<PNCConversation> conversations = IMProxyImplV3.getProxy().listConversations();
		listData.clear();
		for (PNCConversation pncConversation : conversations) {
			ItemConversation.Conversation conversation = new ItemConversation.Conversation();
			conversation.setSelfClientId(pncConversation.getSelfClientId());
			conversation.setTalkerClientId(pncConversation.getTalkerClientId());
			conversation.setTalkerName(pncConversation.getTalkerName());
			conversation.setTalkerPhotoUrl(pncConversation.getTalkerPhotoUrl());
			conversation.setLatestMessageContent(pncConversation.getLatestMessageContent());
			conversation.setLatestMessageTime(CGUtil.formatTime(getActivity(), pncConversation.getLatestMessageTime()));
			conversation.setLatestMessageType(pncConversation.getLatestMessageType());
			conversation.setUnreadMessageCount(pncConversation.getUnreadMessageCount());
			listData.add(new ItemConversation(conversation));
		}
		adapter.notifyDataSetChanged();
		tvEmpty.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void viewConversation(ItemConversation item) {
		ItemConversation.Conversation conversation = item.getConversation();
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id", conversation.getTalkerClientId());
		intent.putExtra("talker_name", conversation.getTalkerName());
		startActivity(intent);
	}

	private void confirmDelete(ItemConversation item) {
		final ItemConversation.Conversation conversation = item.getConversation();
		String name = conversation.getTalkerName() != null ? conversation.getTalkerName()
				: getString(R.string.replace_stranger);
		showCustomDialogTwoButton(getString(R.string.str_conversation_delete_confirm, name),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						eventHandler.deleteConversation(conversation.getTalkerClientId());
						onConversationDeleted();
					}
				});
	}

	@Override
	public void onConversationDeleted() {
		refreshData();
	}

	@Override
	public boolean onTypedMessagesReceived(List<IMessageHelper.PNCMessage> messages) {
		refreshData();
		return false;
	}

	@Override
	public boolean onTypedMessageReceived(IMessageHelper.PNCMessage message) {
		refreshData();
		return false;
	}

	@Override
	public boolean onTypedMessageUpdated(IMessageHelper.PNCMessage message) {
		refreshData();
		return false;
	}

	@Override
	public boolean onTypedMessagesUpdated(List<IMessageHelper.PNCMessage> messages) {
		refreshData();
		return false;
	}
}
