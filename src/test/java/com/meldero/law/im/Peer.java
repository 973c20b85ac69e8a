package com.meldero.law.im;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMOnlineClientsCallback;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.meldero.law.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The other side of a chat in a test: a second client of the LeanCloud stand-in, driven directly
 * as the lawyer's (or user's) own app would. It sends the attrs the app sends (name, avatar, uid,
 * leanId) and reads what the app sent from the conversation's messages on the hub. The app's
 * process-wide message handler closes any client that is not the app's own user when a message
 * reaches it, so each call opens the client again first.
 */
public final class Peer {

	final String leanId;
	final int uid;
	final String name;

	public Peer(String leanId, int uid, String name) {
		this.leanId = leanId;
		this.uid = uid;
		this.name = name;
	}

	/** The hub marks the client open at once; the callback comes later on the main looper. */
	private AVIMClient open() {
		AVIMClient client = AVIMClient.getInstance(leanId);
		client.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient c, AVIMException e) {
			}
		});
		return client;
	}

	/** The conversation of exactly the two, created when there is none. */
	private AVIMConversation conversationWith(AVIMClient client, final String other) {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		AVIMConversationQuery query = client.getQuery();
		query.withMembers(Arrays.asList(other), true);
		query.findInBackground(new AVIMConversationQueryCallback() {
			@Override
			public void done(List<AVIMConversation> list, AVIMException e) {
				result.set(list != null && !list.isEmpty() ? list.get(0) : "none");
			}
		});
		await(result);
		if (result.get() instanceof AVIMConversation) {
			return (AVIMConversation) result.get();
		}
		result.set(null);
		client.createConversation(Arrays.asList(other), null, new AVIMConversationCreatedCallback() {
			@Override
			public void done(AVIMConversation conversation, AVIMException e) {
				result.set(conversation != null ? conversation : e);
			}
		});
		await(result);
		return (AVIMConversation) result.get();
	}

	private Map<String, Object> attrs() {
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("name", name);
		attrs.put("avatar", "");
		attrs.put("uid", uid);
		attrs.put("leanId", leanId);
		return attrs;
	}

	/** Sends a text to the other client, as the app's IMProxyImplV3 does. */
	void sendText(String to, String text) {
		AVIMTextMessage message = new AVIMTextMessage();
		message.setText(text);
		message.setAttrs(attrs());
		send(to, message);
	}

	/** Sends a picture file to the other client. */
	void sendImage(String to, String path) throws Exception {
		AVIMImageMessage message = new AVIMImageMessage(path);
		message.setAttrs(attrs());
		send(to, message);
	}

	/** Sends a voice file of the given length in seconds, as the app's IMProxyImplV3 does. */
	void sendAudio(String to, String path, int seconds) throws Exception {
		AVIMAudioMessage message = new AVIMAudioMessage(path);
		message.setAttrs(attrs());
		message.getAttrs().put("duration", seconds);
		send(to, message);
	}

	/** Sends a message as it is (e.g. a system command with its own content). */
	void send(String to, AVIMMessage message) {
		AVIMClient client = open();
		AVIMConversation conversation = conversationWith(client, to);
		// open again: looking the conversation up may have handed waiting messages to the app's
		// handler, which closes this client
		open();
		final AtomicReference<Object> sent = new AtomicReference<Object>();
		conversation.sendMessage(message, new AVIMConversationCallback() {
			@Override
			public void done(AVIMException e) {
				sent.set(e == null ? Boolean.TRUE : e);
			}
		});
		await(sent);
		if (sent.get() != Boolean.TRUE) {
			throw new AssertionError("the peer could not send: " + sent.get());
		}
	}

	/** What was said between this client and the other, oldest first. */
	List<AVIMMessage> messagesWith(String other) {
		AVIMClient client = open();
		AVIMConversation conversation = conversationWith(client, other);
		open();
		final AtomicReference<Object> result = new AtomicReference<Object>();
		conversation.queryMessages(100, new AVIMMessagesQueryCallback() {
			@Override
			public void done(List<AVIMMessage> messages, AVIMException e) {
				result.set(messages != null ? messages : e);
			}
		});
		await(result);
		@SuppressWarnings("unchecked")
		List<AVIMMessage> messages = (List<AVIMMessage>) result.get();
		return new ArrayList<AVIMMessage>(messages);
	}

	/** Whether the other client is online, as the SDK tells it. */
	boolean isOnline(String other) {
		AVIMClient client = open();
		final AtomicReference<Object> result = new AtomicReference<Object>();
		client.getOnlineClients(Arrays.asList(other), new AVIMOnlineClientsCallback() {
			@Override
			public void done(List<String> online, AVIMException e) {
				result.set(online != null ? online : e);
			}
		});
		await(result);
		return ((List<?>) result.get()).contains(other);
	}

	/** The texts this client received from the other, oldest first. */
	public List<String> textsFrom(String other) {
		List<String> texts = new ArrayList<String>();
		for (AVIMMessage m : messagesWith(other)) {
			if (other.equals(m.getFrom()) && m instanceof AVIMTextMessage) {
				texts.add(((AVIMTextMessage) m).getText());
			}
		}
		return texts;
	}

	private static void await(AtomicReference<Object> result) {
		long end = System.currentTimeMillis() + 5000;
		while (result.get() == null && System.currentTimeMillis() < end) {
			Screens.idle(20);
		}
		if (result.get() == null) {
			throw new AssertionError("no answer from the IM stand-in");
		}
	}
}
