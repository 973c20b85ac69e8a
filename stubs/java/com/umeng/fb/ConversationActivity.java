/*
 * Stand-in for the UMeng SDK's feedback screen (com.umeng.fb.ConversationActivity), opened by
 * FeedbackAgent.startFeedbackActivity(): a small working screen built in code.
 *
 * The user writes a message and taps "发送"; the messages are kept on the device (shared
 * preferences "umeng_fb_conversation", a JSON array of texts) and listed under the welcome line,
 * oldest first. There is no UMeng server, so nothing is sent and no developer reply comes back.
 *
 * View tags for finding the views: "list" (the message list), "input", "send".
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class ConversationActivity extends Activity {

	private static final String PREFS = "umeng_fb_conversation";
	private static final String KEY_MESSAGES = "messages";

	private LinearLayout mList;
	private EditText mInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);

		ScrollView scroll = new ScrollView(this);
		mList = new LinearLayout(this);
		mList.setTag("list");
		mList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mList);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		mInput = new EditText(this);
		mInput.setTag("input");
		mInput.setHint("请输入您的意见或建议");
		bar.addView(mInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setTag("send");
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});
		bar.addView(send);
		root.addView(bar);

		setContentView(root);
		showMessages();
	}

	private JSONArray readMessages() {
		String saved = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_MESSAGES, "[]");
		try {
			return new JSONArray(saved);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void send() {
		String text = mInput.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		JSONArray messages = readMessages();
		messages.put(text);
		SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
		editor.putString(KEY_MESSAGES, messages.toString()).commit();
		mInput.setText("");
		showMessages();
	}

	private void showMessages() {
		mList.removeAllViews();
		addLine("欢迎提出您的宝贵意见和建议，我们会认真阅读。");
		JSONArray messages = readMessages();
		for (int i = 0; i < messages.length(); i++) {
			addLine("我：" + messages.optString(i));
		}
	}

	private void addLine(String text) {
		TextView line = new TextView(this);
		line.setText(text);
		line.setPadding(0, 8, 0, 8);
		mList.addView(line);
	}
}
