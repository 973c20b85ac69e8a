/*
 * Wraps the realtime messaging SDK client for the signed-in user and keeps a local message store
 * in step with it. One shared instance is configured by init with the account and the message,
 * conversation and relationship helpers, and must be set up before any other call. Incoming
 * messages pass through MessageHandler, are saved, and are batched by a Handler-based Timer before
 * being passed to the registered receivers. Outgoing messages are saved first, then sent in a
 * conversation found or created for exactly the two members. Each send-status change is written to
 * storage and reported to every registered status callback.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMOnlineClientsCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.meldero.law.diablo.Diablo;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.im.interfaces.IConversationHelper;
import com.meldero.law.im.interfaces.IConversationHelper.PNCConversation;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.IMessageHelper.PNCMessage;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.im.interfaces.IRelationshipHelper.PNCRelationship;
import com.meldero.law.im.ui.adapter.AVIMConsultationMessage;
import com.meldero.law.im.ui.adapter.AVIMServiceMessage;
import com.meldero.law.im.ui.adapter.AudioMessage;
import com.meldero.law.im.ui.adapter.ImageMessage;
import com.meldero.law.im.ui.adapter.SystemMessage;
import com.meldero.law.im.ui.adapter.TypedMessageV3;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGLog;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One eagerly created instance shared by the whole process; the constructor is private, so
 * getProxy is the only way to reach it.
 */
public class IMProxyImplV3 implements IMProxy {

	private static final IMProxyImplV3 PROXY = new IMProxyImplV3();

	/**
	 * Every field from here to mMobile stays null until init runs; most methods below read at
	 * least one of them.
	 */
	private IAccountManager accountManager;
	private Context context;
	private IMessageHelper messageHelper;
	private IConversationHelper conversationHelper;
	private IRelationshipHelper relationShipHelper;
	private String myLeanCloudId;
	/**
	 * Listeners told about send-status changes and stored system messages; all of them are called
	 * in registration order.
	 */
	private List<IMessageSendStatusCallback> messageSendStatusCallbacks = new ArrayList<IMessageSendStatusCallback>();
	/**
	 * Ordered receivers for incoming and updated messages; the first receiver that returns true
	 * stops the dispatch, so list position sets priority.
	 */
	private List<IMessageReceiver> messageRecievers = new ArrayList<IMessageReceiver>();
	/**
	 * Supplies the id of the peer whose chat is open, so incoming messages from that peer are
	 * stored as already read.
	 */
	private IMProxy.TalkingObserver talkingObserver;
	private String mMobile;

	private IMProxyImplV3() {

	}

	public void setTalkingObserver(IMProxy.TalkingObserver observer) {
		talkingObserver = observer;
	}

	public final static synchronized IMProxyImplV3 getProxy() {
		return PROXY;
	}

	/**
	 * Copies the helpers out of dataHelper and caches the user's own client id and mobile; the
	 * account manager must already hold user info here.
	 */
	public void init(Context context, IAccountManager accountManager,IMDataHelper dataHelper) {
		this.context = context;
		this.accountManager = accountManager;
		this.messageHelper = dataHelper.getMessageHelper();
		this.conversationHelper = dataHelper.getConversationHelper();
		this.relationShipHelper = dataHelper.getRelationShipHelper();
		myLeanCloudId = accountManager.getUserInfo().getLeanId();
		mMobile = accountManager.getUserInfo().getMobile();
	}

	/**
	 * Opens the client for the current id. On success it records that id in the persisted client
	 * list before checkOnLineClient reads that list, so the current id is part of the online
	 * check.
	 */
	public synchronized void loginLeanCloud() {
		AVIMClient currentClient = AVIMClient.getInstance(myLeanCloudId);
		currentClient.open(new AVIMClientCallback() {

			@Override
			public void done(AVIMClient client, AVIMException e) {
				if (e == null) {
					LogUtils.d("zzd-im", "=========>loginLeanCloud, \ufffd\ufffd\u00bd\ufffd\u0279\ufffd\ufffd\ufffd");
					IMClientManager.getInstance(context)
							.addClient2List(client.getClientId()).saveClients();
					checkOnLineClient();
				} else {
					LogUtils.d("zzd-im", "=========>loginLeanCloud, \ufffd\ufffd\u00bd\u02a7\ufffd\u0723\ufffd");
				}
			}
		});
	}

	/**
	 * Asks the server which of the recorded client ids are online and replaces the stored list
	 * with that answer. It then closes all but the current one; if the query fails, the stored
	 * list is left as it was.
	 */
	private void checkOnLineClient() {
		final List<String> leanIDList = IMClientManager.getInstance(context)
				.getClients();
		AVIMClient.getInstance(myLeanCloudId).getOnlineClients(leanIDList,
				new AVIMOnlineClientsCallback() {

					@Override
					public void done(List<String> clientOnlineList,
							AVIMException e) {
						if (e == null) {
							IMClientManager.getInstance(context)
									.setClients(clientOnlineList)
									.saveClients();
							logoutOtherClients(myLeanCloudId);
						}
					}
				});
	}

	/**
	 * 退出除自己以外的所有客户端
	 */
	private void logoutOtherClients(String myLeanCloudID){
		// Reads the list that checkOnLineClient has just saved. Each close that succeeds removes
		// that id from the list and saves it again; failed closes stay listed for the next login.
		final List<String> leanIDList = IMClientManager.getInstance(context)
				.getClients();
		for (final String leanID:leanIDList) {
			if (!leanID.equals(myLeanCloudID)) {
				AVIMClient client = AVIMClient.getInstance(leanID);
				client.close(new AVIMClientCallback() {
					@Override
					public void done(AVIMClient client, AVIMException e) {
						if (e == null) {
							IMClientManager.getInstance(context)
									.removeClient(client.getClientId())
									.saveClients();
						}
					}
				});
			}
		}
	}


	/**
	 * Logs the attempt, closes the client asynchronously, and unregisters the message handler. It
	 * does this both right away and in the close callback; the null check and reset mean it is
	 * unregistered only once, whichever runs first.
	 */
	public void logoutLeanCloud(boolean isForce) {
		CGLog.writeLogoutLeanCloudId(myLeanCloudId);
		if(isForce)
			CGLog.writeLoginLeanCloudHistory("ID: "+myLeanCloudId+", mobile: "+mMobile+" is being forced to logout LeanCloud...", "IMProxy");
		else
			CGLog.writeLoginLeanCloudHistory("ID: "+myLeanCloudId+", mobile: "+mMobile+" is trying to logout LeanCloud...", "IMProxy");
		AVIMClient currentClient = AVIMClient.getInstance(myLeanCloudId);
		currentClient.close(new AVIMClientCallback() {

			@Override
			public void done(AVIMClient arg0, AVIMException arg1) {
				if (messageReceiveHandler != null) {
					AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class,
							messageReceiveHandler);

					messageReceiveHandler = null;
				}
				if(arg1==null)
					CGLog.writeLoginLeanCloudHistory("ID: "+myLeanCloudId+", mobile: "+mMobile+" logout LeanCloud success", "IMProxy");
				else
					CGLog.writeLoginLeanCloudHistory("ID: "+myLeanCloudId+", mobile: "+mMobile+" logout LeanCloud failed, reason: "+arg1.getCause(), "IMProxy");
			}
		});
		// Unregisters without waiting for the close result, so no more incoming messages reach the
		// handler after this method returns.
		if (messageReceiveHandler != null) {
			AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class,
					messageReceiveHandler);

			messageReceiveHandler = null;
		}
	}

	/**
	 * Created lazily together with timer in getMessageHandler; the same instance is the one
	 * logoutLeanCloud unregisters.
	 */
	private MessageHandler messageReceiveHandler;
	private Timer timer;

	/**
	 * Creates the handler and the Timer together, so timer is set once a handler exists. Timer
	 * uses the no-argument Handler constructor, so it posts to the Looper of the thread that first
	 * calls this method.
	 */
	public MessageHandler getMessageHandler() {
		if (messageReceiveHandler == null) {
			messageReceiveHandler = new MessageHandler();
			timer = new Timer();
		}
		return messageReceiveHandler;
	}

	/**
	 * Receives every message for the current client, filters it, stores it in the local format and
	 * hands it to the Timer for batched delivery.
	 */
	public class MessageHandler extends AVIMMessageHandler {

		private MessageHandler() {

		}

		@Override
		public void onMessage(AVIMMessage message,
				AVIMConversation conversation, AVIMClient client) {

			// With no user info, nothing can be attributed to this account, so the message is
			// dropped.
			if (accountManager.getUserInfo() == null) {
				return;
			}

			LogUtils.d("zzd-im",
					"===>client.getClientId().equals(myLeanCloudId)==="
							+ client.getClientId().equals(myLeanCloudId));

			// Messages that arrive for any client id other than the current one are dropped, and
			// that client is closed.
			if (!client.getClientId().equals(myLeanCloudId)) {
				client.close(null);
				return;
			}

			String talkerClientId = message.getFrom();

			if (talkerClientId.equals(myLeanCloudId))// 自己发出去的消息
				return;

			// Messages from this sender id are not stored as chat; their raw content goes to
			// Diablo's system message handling.
			if (talkerClientId.equals("diablo")) {
				Diablo.getDiablo().handleSystemMessage(message.getContent());
			} else {
				// Caches the sender's profile from the message attributes, if not cached yet,
				// before the message is stored, so the sender is known when receivers show it.
				cacheStrangerInfoIfNotCached(talkerClientId,
						getAttributes(message));
				doReceiveMessage(message);
			}
		}

		/**
		 * Maps the SDK message class to a stored type: text is 1, image 2, audio 3, and JSON
		 * content with type "service" is 6. JSON content whose shell is "consultation" goes to
		 * Diablo instead, and any other content is ignored.
		 */
		private void doReceiveMessage(final AVIMMessage message) {
			if (message instanceof AVIMTextMessage) // 文本消息
			{
				PNCMessage textMessage = getBasePNCMessage(message);
				textMessage.setMessageType(1);
				textMessage.setMessageContent(((AVIMTextMessage) message)
						.getText());
				onPNCMessageReceived(textMessage);
			} else if (message instanceof AVIMImageMessage) // 图片消息
			{
				// The image row is saved and announced at once with a null file path; when the
				// download finishes, the path is filled in, the row's content is rewritten, and an
				// update is sent through the Timer.
				PNCMessage imageMessage = getBasePNCMessage(message);
				final String downloadUrl = ((AVIMImageMessage) message)
						.getFileUrl();
				final ImageMessage img = new ImageMessage();
				img.setDownloadUrl(downloadUrl);
				img.setFilePath(null);
				imageMessage.setMessageType(2);
				imageMessage.setMessageContent(img.toJSON());
				final PNCMessage tempSavedMessage = onPNCMessageReceived(imageMessage);
				IMImageDownloader downloader = new IMImageDownloader(context,
						new IMImageDownloader.OnImageFileSavedCallback(
								tempSavedMessage) {
							@Override
							public void onSaved(PNCMessage tempSavedMessage,
									String fullImagePath) {
								img.setFilePath(fullImagePath);
								tempSavedMessage.setMessageContent(img
										.toJSON());
								onAsyncPNCMessageUpdated(tempSavedMessage);
							}
						});
				downloader.download(downloadUrl);
			} else if (message instanceof AVIMAudioMessage) // 语音消息
			{
				PNCMessage textMessage = getBasePNCMessage(message);
				final String downloadUrl = ((AVIMAudioMessage) message)
						.getFileUrl();
				// The sender stores the duration in the "duration" attribute (see doSendMessage
				// case 3); it is read back here and set again after download, so the rewritten
				// content keeps it.
				final int tempDuration = (Integer) ((AVIMAudioMessage) message)
						.getAttrs().get("duration");
				final AudioMessage audio = new AudioMessage();
				audio.setFilePath(null);
				audio.setDuration(tempDuration);
				textMessage.setMessageType(3);
				textMessage.setMessageContent(audio.getMessageContent());
				PNCMessage tempSavedMessage = onPNCMessageReceived(textMessage);

				IMAudioDownloader dowloader = new IMAudioDownloader(
						new IMAudioDownloader.OnAudioFileSavedCallback(
								tempSavedMessage) {
							@Override
							public void onSaved(PNCMessage tempSavedMessage,
									String localFilePath) {
								audio.setFilePath(localFilePath);
								audio.setDuration(tempDuration);
								tempSavedMessage.setMessageContent(audio
										.getMessageContent());
								onAsyncPNCMessageUpdated(tempSavedMessage);
							}
						});
				dowloader.download(downloadUrl);
			} else {
				// A parse error or a missing "type" key throws; the catch only prints it, so such
				// a message is neither stored nor delivered.
				try {
                    JSONObject jobj = new JSONObject(message.getContent());
                    if(jobj.has("shell")&&jobj.getString("shell").equals("consultation")){
                        // 咨询消息交给diablo处理
                        Diablo.getDiablo().handleSystemMessage(message.getContent());
                    }else if(jobj.getString("type").equals("service")){
						PNCMessage serviceMessage  =getBasePNCMessage(message);
						serviceMessage.setMessageType(6);
						serviceMessage.setMessageContent(jobj.toString());
						onPNCMessageReceived(serviceMessage);
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}

		/**
		 * Fills the fields shared by all incoming messages: direction 1 and send status 1. Read
		 * status is 1 only when the sender is the peer the TalkingObserver reports as open,
		 * otherwise 0.
		 */
		protected PNCMessage getBasePNCMessage(AVIMMessage message) {
			PNCMessage tempPNCMessage = new PNCMessage();
			tempPNCMessage.setConversationId(message.getConversationId());
			tempPNCMessage.setTalkerClientId(message.getFrom());
			tempPNCMessage.setMessageDirection(1);
			tempPNCMessage.setMessageTime(message.getTimestamp());
			tempPNCMessage.setMessageSendStatus(1);
			if (talkingObserver != null
					&& message.getFrom().equals(
							talkingObserver.getTalkingWithWho()))
				tempPNCMessage.setMessageReadStatus(1);
			else
				tempPNCMessage.setMessageReadStatus(0);
			return tempPNCMessage;
		}

		/**
		 * Saves the message and stores its new row id, then queues it. If a receive flush is
		 * already pending, delay cancels it and restarts the 500 ms wait, and a pending update
		 * flush is pushed back to 1000 ms. Example: messages at 0, 300 and 600 ms are delivered
		 * together as one list of three at about 1100 ms.
		 */
		protected PNCMessage onPNCMessageReceived(PNCMessage message) {
			message.setMessageId(saveMessage(message));
			if (timer.hasMessages(Timer.WHAT_RECEIVE)) {
				timer.delay(Timer.WHAT_RECEIVE, message);

				if (timer.hasMessages(Timer.WHAT_UPDATE)) {
					timer.removeMessages(Timer.WHAT_UPDATE);
					timer.sendEmptyMessageDelayed(Timer.WHAT_UPDATE, TIME_SPACE * 2);
				}
			} else {
				timer.notify(Timer.WHAT_RECEIVE, message);
			}
			return message;
		}

		/**
		 * Writes the new content to storage before queuing the update, so receivers reading the
		 * store see the downloaded path.
		 */
		protected void onAsyncPNCMessageUpdated(PNCMessage message) {
			updateMessageContent(message);
			timer.notify(Timer.WHAT_UPDATE, message);
		}
	}

	/**
	 * Debounces deliveries. Each message type has its own list, and a delayed empty message
	 * flushes that list to the receivers.
	 */
	private class Timer extends Handler {

		public static final int WHAT_RECEIVE = 0, WHAT_UPDATE = 1;
		private final List<PNCMessage> receivedMessages = new ArrayList<PNCMessage>(), updatedMessages = new ArrayList<PNCMessage>();

		@Override
		public void handleMessage(Message msg) {
			// Removes any other pending flush of the same kind. When notify scheduled a second
			// flush, the first one to fire delivers everything and cancels the rest.
			this.removeMessages(msg.what);
			if (msg.what == WHAT_RECEIVE) {
				onMessageReceivedCallback(receivedMessages);
				receivedMessages.clear();
			} else if (msg.what == WHAT_UPDATE) {
				onMessageUpdateCallback(updatedMessages);
				updatedMessages.clear();
			}
		}

		/**
		 * Adds to the batch and schedules a flush without cancelling one already pending, so the
		 * earliest flush still fires on time.
		 */
		protected void notify(int what, PNCMessage message) {
			delayToNotify(what, message);
		}

		/**
		 * Cancels the pending flush before adding, so each new item restarts the wait.
		 */
		protected void delay(int what, PNCMessage message) {
			removeMessages(what);
			delayToNotify(what, message);
		}

		private void delayToNotify(int what, PNCMessage message) {
			if (what == WHAT_RECEIVE) {
				receivedMessages.add(message);
				// Receive batches flush after TIME_SPACE (500 ms); update batches below wait twice
				// as long (1000 ms).
				sendEmptyMessageDelayed(what, TIME_SPACE);
			} else if (what == WHAT_UPDATE) {
				updatedMessages.add(message);
				sendEmptyMessageDelayed(what, TIME_SPACE * 2);
			}
		}
	}

	/**
	 * Base debounce delay in milliseconds used by Timer and MessageHandler.
	 */
	private static final int TIME_SPACE = 500;

	@Override
	public List<PNCConversation> listConversations() {
		return conversationHelper.list();
	}

	@Override
	public List<IMessageHelper.PNCMessage> viewConversationDetail(
			String talkerClientId) {
		// An empty or null talker id returns an empty immutable list without querying storage.
		return !TextUtils.isEmpty(talkerClientId) ? messageHelper
				.queryAllMessage(talkerClientId)
				: Collections.<IMessageHelper.PNCMessage> emptyList();
	}

	@Override
	public void deleteConversation(String conversationId) {
		conversationHelper.deleteConversation(conversationId);
	}

	/**
	 * Builds the outgoing record with direction 0, send status 0 and read status 1. It uses the
	 * locally known conversation id, or finds or creates a conversation on the server when there
	 * is none, and sends once the id is known.
	 */
	@Override
    public void sendMessage(final String talkerClientId, final TypedMessageV3 message)
			throws NoNetrworkException {
		String conversationId = conversationHelper
				.getConversationId(talkerClientId);
		
		final PNCMessage receivedMessage = new PNCMessage();		
		receivedMessage.setConversationId(conversationId);
		receivedMessage.setTalkerClientId(talkerClientId);
		receivedMessage.setMessageDirection(0);
		receivedMessage.setMessageTime(System.currentTimeMillis());
		receivedMessage.setMessageSendStatus(0);
		receivedMessage.setMessageReadStatus(1);
		receivedMessage.setMessageContent(message.getMessageContent());
		receivedMessage.setMessageType(message.getMessageType());
		// With no network the message is still saved and passed to doSendMessage before the
		// exception is rethrown. The caller then has a stored row and status callbacks, as well as
		// the error.
		try {
			CGUtil.checkNetworkAvailable(context);
		} catch (NoNetrworkException e) {
			sendAfterSaving(conversationId, receivedMessage);
			throw e;
		}
		if (!TextUtils.isEmpty(conversationId)) {
			sendAfterSaving(conversationId, receivedMessage);
		} else {
			final List<String> members = new ArrayList<String>();
			members.add(myLeanCloudId);
			members.add(talkerClientId);
			AVIMClient client = AVIMClient.getInstance(myLeanCloudId);
			AVIMConversationQuery query = client.getQuery();
			// containsMembers together with withMembers(members, true) narrows the query to
			// conversations with exactly these two members; the first match is used.
			query.containsMembers(members);
			query.withMembers(members, true);
			query.findInBackground(new AVIMConversationQueryCallback() {
				@Override
				public void done(List<AVIMConversation> list, AVIMException e) {
					if (list != null && !list.isEmpty() && e == null) {
						AVIMConversation conversation = list.get(0);
						sendAfterSaving(conversation.getConversationId(),
								receivedMessage);
					} else {
						AVIMClient currentClient = AVIMClient
								.getInstance(myLeanCloudId);
						currentClient.createConversation(members, null,
								new AVIMConversationCreatedCallback() {
									@Override
									public void done(AVIMConversation arg0,
											AVIMException arg1) {
										if (arg0 != null) {
											sendAfterSaving(
													arg0.getConversationId(),
													receivedMessage);
										} else {
											// A failed create passes a null id, which makes
											// doSendMessage mark the saved message as failed (-1).
											sendAfterSaving(null,
													receivedMessage);
										}
									}
								});
					}
				}
			});
		}
	}


	/**
	 * Only stores the system message locally, with direction 2 and read and send status 1, then
	 * reports its new row id to the status callbacks; nothing is sent to the server.
	 */
	@Override
	public void sendSystemMessage(String talkerClientid, SystemMessage systemMessage){
		PNCMessage pncMessage = new PNCMessage();
		pncMessage.setConversationId(systemMessage.getConversationId());
		pncMessage.setTalkerClientId(talkerClientid);
		pncMessage.setMessageType(systemMessage.getMessageType());
		pncMessage.setMessageTime(systemMessage.getMessageTime());
		pncMessage.setMessageDirection(2);
		pncMessage.setMessageReadStatus(1);
		pncMessage.setMessageSendStatus(1);
		pncMessage.setMessageContent(systemMessage.getMessageContent());
		long  messageId = saveMessage(pncMessage);
		pncMessage.setMessageId(messageId);
		onSystemMessageSendedCallback(messageId);
	}


	/**
	 * Stores a greeting as an incoming message (direction 1, unread) in the conversation with
	 * talkerClientId, finding or creating that conversation the same way sendMessage does.
	 */
	@Override
	public void receiveConsultationLawyerSayHi(String talkerClientId, TypedMessageV3 message) {
		String conversationId = conversationHelper
				.getConversationId(talkerClientId);
		final PNCMessage receivedMessage = new PNCMessage();
		receivedMessage.setConversationId(conversationId);
		receivedMessage.setTalkerClientId(talkerClientId);
		receivedMessage.setMessageDirection(1);
		receivedMessage.setMessageTime(System.currentTimeMillis());
		receivedMessage.setMessageSendStatus(0);
		receivedMessage.setMessageReadStatus(0);
		receivedMessage.setMessageContent(message.getMessageContent());
		receivedMessage.setMessageType(message.getMessageType());
		if (!TextUtils.isEmpty(conversationId)) {
			receivedMessageHi(conversationId, receivedMessage);
		} else {
			final List<String> members = new ArrayList<String>();
			members.add(myLeanCloudId);
			members.add(talkerClientId);
			AVIMClient client = AVIMClient.getInstance(myLeanCloudId);
			AVIMConversationQuery query = client.getQuery();
			query.containsMembers(members);
			query.withMembers(members, true);
			query.findInBackground(new AVIMConversationQueryCallback() {
				@Override
				public void done(List<AVIMConversation> list, AVIMException e) {
					if (list != null && !list.isEmpty() && e == null) {
						AVIMConversation conversation = list.get(0);
						receivedMessageHi(conversation.getConversationId(),
								receivedMessage);
					} else {
						AVIMClient currentClient = AVIMClient
								.getInstance(myLeanCloudId);
						currentClient.createConversation(members, null,
								new AVIMConversationCreatedCallback() {
									@Override
									public void done(AVIMConversation arg0,
													 AVIMException arg1) {
										if (arg0 != null) {
											receivedMessageHi(arg0.getConversationId(),
													receivedMessage);
										} else {
											// If no conversation could be created, the greeting is
											// saved with a null conversation id, and receivers are
											// not notified.
											savingMessage(null,
													receivedMessage);
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * Saves the message and queues it through the Timer's receive batch. It relies on timer, which
	 * exists only after getMessageHandler has been called.
	 */
	void receivedMessageHi(String conversationId,PNCMessage message){
		message.setConversationId(conversationId);
		message.setMessageId(saveMessage(message));
		timer.notify(Timer.WHAT_RECEIVE, message);
	}

	/**
	 * Sets the conversation id on the message before saving, so the stored row carries the id that
	 * was actually resolved, not the one looked up at first.
	 */
	private long savingMessage(String conversationId,
							   PNCMessage message) {
		message.setConversationId(conversationId);
		long messageId = saveMessage(message);
		message.setMessageId(messageId);
		return messageId;
	}

	/**
	 * Used for new messages: one row is saved, and then the send starts with isNewMessage true.
	 */
	private void sendAfterSaving(String conversationId,
			PNCMessage message) {
		savingMessage(conversationId, message);
		doSendMessage(conversationId,message, true);
	}

	/**
	 * Loads the stored row by id and sends it again without saving a new row. A missing
	 * conversation id is resolved as in sendMessage, except that any non-empty query result is
	 * used.
	 */
	@Override
	public void resendMessage(final TypedMessageV3 message) {
		final long messageId = message.getMessageId();
		final PNCMessage receivedMessage = messageHelper.get(messageId);
		String conversationId = receivedMessage.getConversationId();
		if (!TextUtils.isEmpty(conversationId)) {
			doSendMessage(conversationId,receivedMessage, false);
		} else {
			final List<String> members = new ArrayList<String>();
			members.add(myLeanCloudId);
			members.add(message.getTalkerClientId());
			AVIMClient client = AVIMClient.getInstance(myLeanCloudId);
			AVIMConversationQuery query = client.getQuery();
			query.containsMembers(members);
			query.withMembers(members, true);
			query.findInBackground(new AVIMConversationQueryCallback() {
				@Override
				public void done(List<AVIMConversation> list, AVIMException e) {
					if (list != null && !list.isEmpty()) {
						AVIMConversation conversation = list.get(0);
						doSendMessage(conversation.getConversationId(),
								receivedMessage, false);
					} else {
						AVIMClient currentClient = AVIMClient
								.getInstance(myLeanCloudId);
						currentClient.createConversation(members, null,
								new AVIMConversationCreatedCallback() {
									@Override
									public void done(AVIMConversation arg0,
											AVIMException arg1) {
										if (arg0 != null) {
											doSendMessage(
													arg0.getConversationId(),
													receivedMessage, false);
										} else {
											doSendMessage(null,
													receivedMessage, false);
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * Reports status 0 first: new messages only notify, because their row was saved with status 0;
	 * resends also write 0 back to storage. The result is then 1 when the send succeeds and -1 for
	 * an empty conversation id, an unsupported type, a build error or a failed send.
	 */
	private void doSendMessage(final String conversationId, final PNCMessage message,
			final boolean isNewMessage) {
		final long messageId = message.getMessageId();
		if (isNewMessage)
			onTypedMessageSendStatusCallback(messageId,
					0);
		else
			updateMessageSendStatus(messageId,
					0);
		if (TextUtils.isEmpty(conversationId)) {
			updateMessageSendStatus(messageId,
					-1);
		} else {
			AVIMMessage sendAVIMMessage = null;
			try {
				int messageType = message.getMessageType();
				String messageContent = message.getMessageContent();
				// Types 1, 2, 3 and 6 match those produced in doReceiveMessage; any other type
				// leaves sendAVIMMessage null and is marked failed below.
				switch (messageType) {
				case 1:
					AVIMTextMessage sendAVIMTextMessage = new AVIMTextMessage();
					sendAVIMTextMessage.setText(messageContent);
					// Each outgoing message carries the sender's profile, which the receiving side
					// reads back in cacheStrangerInfoIfNotCached.
					sendAVIMTextMessage.setAttrs(getAttributes(null));
					sendAVIMMessage = sendAVIMTextMessage;
					break;
				case 2:
					ImageMessage img = new ImageMessage();
					// Image and audio content is stored as JSON with a local file path; the SDK
					// message is built from that path.
					img.parseFrom(messageContent);

					AVIMImageMessage sendAVIMImageMessage = new AVIMImageMessage(
							img.getFilePath());
					sendAVIMImageMessage.setAttrs(getAttributes(null));
					sendAVIMMessage = sendAVIMImageMessage;
					break;
				case 3:
					AudioMessage audio = new AudioMessage();
					audio.parseFrom(messageContent);

					AVIMAudioMessage sendAVIMAudioMessage = new AVIMAudioMessage(
							audio.getFilePath());
					sendAVIMAudioMessage.setAttrs(getAttributes(null));
					sendAVIMAudioMessage.getAttrs().put("duration",
							audio.getDuration());
					sendAVIMMessage = sendAVIMAudioMessage;
					break;
				case 6:
					AVIMServiceMessage sendAVIMServiceMessage = new AVIMServiceMessage(messageContent);
					sendAVIMServiceMessage.setAttrs(getAttributes(null));
					sendAVIMMessage = sendAVIMServiceMessage;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sendAVIMMessage == null) {
				updateMessageSendStatus(messageId,
						-1);
				return;
			}
			AVIMClient client = AVIMClient.getInstance(myLeanCloudId);
			AVIMConversation currentConversation = client
					.getConversation(conversationId);
			currentConversation.sendMessage(sendAVIMMessage,
					new AVIMConversationCallback() {

						@Override
						public void done(AVIMException arg0) {
							if (arg0 == null) {
								updateMessageSendStatus(messageId,
										1);
							} else {
								updateMessageSendStatus(messageId,
										-1);
							}
						}
					});
		}
	}

	/**
	 * With null, builds the current user's profile map (name, avatar, uid, leanId) for outgoing
	 * messages. Otherwise it returns the attributes of the received message by type, parsing
	 * custom JSON content for consultation or service messages. It returns null when nothing
	 * matches or parsing fails.
	 */
	private Map<String, Object> getAttributes(AVIMMessage leanMessage) {
		Map<String, Object> map = null;
		if (leanMessage == null) {
			map = new HashMap<String, Object>();
			map.put("name", accountManager.getUserInfo().getName());
			map.put("avatar", accountManager.getUserInfo().getAvatar());
			map.put("uid", accountManager.getUserInfo().getUid());
			map.put("leanId", accountManager.getUserInfo().getLeanId());
		} else if (leanMessage instanceof AVIMTextMessage) {
			AVIMTextMessage textMessage = (AVIMTextMessage) leanMessage;
			map = textMessage.getAttrs();
		} else if (leanMessage instanceof AVIMImageMessage) {
			AVIMImageMessage imageMessage = (AVIMImageMessage) leanMessage;
			map = imageMessage.getAttrs();
		} else if (leanMessage instanceof AVIMAudioMessage) {
			AVIMAudioMessage audioMessage = (AVIMAudioMessage) leanMessage;
			map = audioMessage.getAttrs();
		} else {
            try {
                JSONObject object = new JSONObject(leanMessage.getContent());
                if(object.has("shell")&&object.getString("shell").equals("consultation")){
                    AVIMConsultationMessage consultationMessage =new AVIMConsultationMessage(leanMessage.getContent());
                    map = consultationMessage.getAttrs();
                }else if(object.getString("type").equals("service")){
                    AVIMServiceMessage serviceMessage = new AVIMServiceMessage(leanMessage.getContent());
                    map = serviceMessage.getAttrs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
		return map;
	}

	/**
	 * Returns the row id the message helper gives the new record; callers store it on the message
	 * so later status and content updates can find the row.
	 */
	protected long saveMessage(PNCMessage message) {
		long _id = messageHelper.add(message);
		return _id;
	}

	/**
	 * Writes the status to storage before notifying, so callbacks that reload the row see the new
	 * value.
	 */
	protected void updateMessageSendStatus(final long messageId,
			final int status) {
		messageHelper.updateMessageSendStatus(messageId, status);
		onTypedMessageSendStatusCallback(messageId, status);
	}

	private void updateMessageContent(final PNCMessage message) {
		messageHelper.updateMessageContent(message.getMessageId(),
				message.getMessageContent());
	}

	private void onTypedMessageSendStatusCallback(final long messageId,
			final int status) {
		for (IMessageSendStatusCallback callback : messageSendStatusCallbacks)
			callback.onMessageSendStatusChanged(messageId, status);
	}

	private void onSystemMessageSendedCallback(final long messageId){
		for(IMessageSendStatusCallback callback : messageSendStatusCallbacks){
			callback.onSystemMessageSended(messageId);
		}
	}

	/**
	 * Picks the single-item or list callback by batch size. Example: one message goes to
	 * onTypedMessageReceived, three go to onTypedMessagesReceived.
	 */
	private void onMessageReceivedCallback(
			final List<PNCMessage> receivedMessages) {
		if (receivedMessages.size() == 1) {
			for (IMessageReceiver receiver : messageRecievers) {
				if (receiver.onTypedMessageReceived(receivedMessages.get(0)))
					break;
			}
		} else {
			for (IMessageReceiver receiver : messageRecievers) {
				if (receiver.onTypedMessagesReceived(receivedMessages))
					break;
			}
		}
	}

	/**
	 * Same dispatch as onMessageReceivedCallback, for content updates.
	 */
	private void onMessageUpdateCallback(final List<PNCMessage> updatedMessages) {
		if (updatedMessages.size() == 1) {
			for (IMessageReceiver receiver : messageRecievers) {
				if (receiver.onTypedMessageUpdated(updatedMessages.get(0)))
					break;
			}
		} else {
			for (IMessageReceiver receiver : messageRecievers) {
				if (receiver.onTypedMessagesUpdated(updatedMessages))
					break;
			}
		}
	}

	@Override
	public void cacheStrangerInfoIfNotCached(String leanMessageFrom, int uid,
			String name, String head) {
		// Does nothing when the id is already cached, so profile data that arrives later does not
		// replace an existing entry.
		if (!relationShipHelper.hasCachedLeanCloudId(leanMessageFrom)) {
			PNCRelationship stranger = new PNCRelationship();
			stranger.setObjectId(leanMessageFrom);
			stranger.setObjectUid(uid);
			stranger.setObjectName(name);
			stranger.setObjectPhotoUrl(head);
			stranger.setHasRelation(false);
			relationShipHelper.cacheStrangerInfo(stranger);
		}
	}

	/**
	 * Builds a stranger entry from message attributes. It skips null maps, the result of
	 * getAttributes for unrecognised content.
	 */
	void cacheStrangerInfoIfNotCached(String leanMessageFrom,
			Map<String, Object> userInfo) {
		if (!relationShipHelper.hasCachedLeanCloudId(leanMessageFrom)
				&& userInfo != null) {
			PNCRelationship stranger = new PNCRelationship();
			stranger.setObjectId(leanMessageFrom);

			// The uid may arrive as an Integer or as a String; the String form is parsed with
			// Integer.valueOf.
			if (userInfo.get("uid") instanceof Integer) {
				stranger.setObjectUid((Integer) userInfo.get("uid"));
			} else {
				stranger.setObjectUid(Integer.valueOf((String) userInfo
						.get("uid")));
			}

			// String.valueOf turns a missing name or avatar into the text "null" instead of a null
			// field.
			stranger.setObjectName(String.valueOf(userInfo.get("name")));
			stranger.setObjectPhotoUrl(String.valueOf(userInfo.get("avatar")));
			stranger.setHasRelation(false);
			relationShipHelper.cacheStrangerInfo(stranger);
		}
	}

	/**
	 * Fetches the profile for an unknown id and sends the user-info-updated broadcast only when
	 * the fetch succeeds.
	 */
	void cacheStrangerInfoIfNotCached(String leanCloudId) {
		if (!relationShipHelper.hasCachedLeanCloudId(leanCloudId))
			StrangerInfoCacher.getInstance().cache(leanCloudId,
					new StrangerInfoCacher.BaseSrangerInfoCachedCallback() {
						@Override
						public void onFinish(boolean isSuccess) {
							if (isSuccess)
								context.sendBroadcast(new Intent(
										"com.meldero.law.action_user_info_updated"));
						}
					});
	}

	@Override
	public void registerSendMessageCallback(IMessageSendStatusCallback callback) {
		synchronized (messageSendStatusCallbacks) {
			messageSendStatusCallbacks.add(callback);
		}
	}

	@Override
	public void unRegisterSendMessageCallback(
			IMessageSendStatusCallback callback) {
		synchronized (messageSendStatusCallbacks) {
			messageSendStatusCallbacks.remove(callback);
		}
	}

	/**
	 * Re-registering an existing receiver moves it to the end of the list instead of adding it
	 * twice.
	 */
	@Override
	public void registerMessageReceiver(IMessageReceiver reciever) {
		synchronized (messageRecievers) {
			if (messageRecievers.contains(reciever)) {
				messageRecievers.remove(reciever);
			}
			messageRecievers.add(reciever);
		}
	}

	@Override
	public void registerMessageReceiver(int position, IMessageReceiver reciever) {
		synchronized (messageRecievers) {
			if (messageRecievers.contains(reciever)) {
				messageRecievers.remove(reciever);
			}
			messageRecievers.add(position, reciever);
		}
	}

	@Override
	public void unRegisterMessageReceiver(IMessageReceiver reciever) {
		synchronized (messageRecievers) {
			if (messageRecievers.contains(reciever)) {
				messageRecievers.remove(reciever);
			}
		}
	}

	@Override
	public void unRegisterMessageReceiver(int position) {
		synchronized (messageRecievers) {
			// Out-of-range positions are ignored instead of throwing.
			if (position >= 0 && position < getMessageReceiversCount()) {
				messageRecievers.remove(position);
			}
		}
	}

	protected IMessageReceiver getMessageReceiver(int position) {
		return messageRecievers.get(position);
	}

	public int getMessageReceiversCount() {
		return messageRecievers.size();
	}

	/**
	 * True only when exactly one receiver is registered and it is the given non-null one.
	 */
	public boolean hasOnlyOneMessageReceiver(IMessageReceiver reciever) {
		return getMessageReceiversCount() == 1
				&& containsMessageReceiver(reciever);
	}

	public boolean hasNoneMessageReciever() {
		return getMessageReceiversCount() == 0;
	}

	private boolean containsMessageReceiver(IMessageReceiver reciever) {
		return reciever != null && messageRecievers.contains(reciever);
	}

	/**
	 * Sends a ready-built SDK message to the conversation with exactly these two members, creating
	 * it if the query finds none. Failures are only logged, so callers get no result.
	 */
	@Override
	public void sendCustomAVIMMessageg(final String targetClientId, final AVIMMessage avimMessage) throws Exception {
		final List<String> members = new ArrayList<>();
		members.add(myLeanCloudId);
		members.add(targetClientId);
		AVIMClient client = AVIMClient
				.getInstance(myLeanCloudId);
		AVIMConversationQuery query = client.getQuery();
		query.containsMembers(members);
		query.withMembers(members, true);
		query.findInBackground(new AVIMConversationQueryCallback() {
			@Override
			public void done(List<AVIMConversation> avimConversations, AVIMException e) {
				if(avimConversations!=null&&!avimConversations.isEmpty()&&e==null){
					AVIMConversation conversation = avimConversations.get(0);
					sendCustomAVIMMessageg(conversation,avimMessage);
				}else {
					AVIMClient client = AVIMClient.getInstance(myLeanCloudId);
					client.createConversation(members, null,
							new AVIMConversationCreatedCallback() {
								@Override
								public void done(AVIMConversation avimConversation, AVIMException e) {
									if (avimConversation != null){
										sendCustomAVIMMessageg(avimConversation,avimMessage);
									}else {
										LogUtils.d("zzd","sendConsultationMessage  send failed!");
									}
								}
							});
				}
			}
		});
	}

	/**
	 * Sends the message as it is, with no local storage and no status callbacks.
	 */
	private void sendCustomAVIMMessageg(final AVIMConversation conversation, final AVIMMessage avimMessage)  {
			conversation.sendMessage(avimMessage,
					new AVIMConversationCallback() {
						@Override
						public void done(AVIMException e) {
							if(e==null){
								LogUtils.d("zzd","sendCustomAVIMMessageg  send succeed!");
							}else {
								LogUtils.d("zzd","sendCustomAVIMMessageg  send failed!");
							}
						}
					});
	}

	/**
	 * The content is taken from toJSON only after id, state and lawyer id are set, so the JSON
	 * includes them; the attributes carry the current user's profile.
	 */
	public AVIMConsultationMessage buildConsultationMessage(int consultationId, int state, String lawyerLeanId){
     AVIMConsultationMessage consultationMessage = new AVIMConsultationMessage();
		consultationMessage.setConsultationId(consultationId);
		consultationMessage.setConsultationState(state);
		consultationMessage.setLeanId(lawyerLeanId);
		consultationMessage.setConsultationContent(consultationMessage
				.toJSON());
		consultationMessage.setAttrs(getAttributes(null));
		return consultationMessage;
	}
}
