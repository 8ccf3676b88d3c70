/*
 * Keeps the conversation only in memory: show appends a line to messages and refreshes the
 * ArrayAdapter built on that same list. Outgoing text goes through the chat manager and appears at
 * once as 我：…. The listener registered in onCreate filters incoming messages by sender and posts
 * them to the UI thread. onDestroy removes the listener, so registration and removal must stay
 * paired.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系客服：和客服账号 FXConstant.SERVICE_ID01 的单聊（环信），自己发的消息本地显示，客服发来的消息收到后显示
 */
public class ChatActivity extends BaseActivity {

	private EditText chat_input;
	private ArrayAdapter<String> adapter;
	private final List<String> messages = new ArrayList<>();

	/**
	 * Kept in a field so that onDestroy can remove the same listener instance it registered.
	 */
	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> list) {
			// One call can deliver several messages; messages from any sender other than the
			// service account are dropped.
			for (final EMMessage msg : list) {
				if (FXConstant.SERVICE_ID01.equals(msg.getFrom())) {
					// Changes to the adapter must happen on the UI thread, so each line is posted
					// there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show("客服：" + text(msg));
						}
					});
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageRead(List<EMMessage> list) {
		}

		@Override
		public void onMessageDelivered(List<EMMessage> list) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		showStatusBarColor(R.color.title_bar_bg);
		TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
		titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
			@Override
			public boolean clickItem(int i, View view) {
				if (i == TitleBarView.TYPE_LEFT_IMG) {
					finish();
				}
				return false;
			}
		});
		chat_input = (EditText) findViewById(R.id.chat_input);
		adapter = new ArrayAdapter<>(this, R.layout.item_chat, messages);
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		findViewById(R.id.chat_send).setOnClickListener(this);
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.chat_send) {
			String content = chat_input.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				toast("请输入内容");
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content, FXConstant.SERVICE_ID01);
			EMClient.getInstance().chatManager().sendMessage(message);
			// The input is cleared and the line shown right after the send call, without waiting
			// for delivery.
			chat_input.setText("");
			show("我：" + content);
		}
	}

	private void show(String line) {
		messages.add(line);
		adapter.notifyDataSetChanged();
	}

	/** 文字消息体的 toString 是 txt:"内容" */
	private static String text(EMMessage msg) {
		String body = msg.getBody().toString();
		// Strips the five-character prefix txt:" and the closing quote, so a body printed as
		// txt:"hi" gives hi; any other form is returned whole.
		return body.startsWith("txt:\"") && body.endsWith("\"") ? body.substring(5, body.length() - 1) : body;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this removal, the SDK would keep calling a listener tied to a destroyed screen.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}
}
