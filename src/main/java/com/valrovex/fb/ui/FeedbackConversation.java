/*
 * Shows one stored conversation as a list and keeps it current: onCreate loads it by id, onResume
 * reloads it from ConversationStore, and while resumed a receiver listens for SyncTask's update
 * broadcast. The send button gets a SendClickListener bound to this activity.
 */
package com.valrovex.fb.ui;

import android.app.ListActivity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.valrovex.common.ResourceLookup;
import com.valrovex.fb.Conversation;
import com.valrovex.fb.data.ConversationStore;
import com.valrovex.fb.sync.SyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One conversation: its messages, and an input to write the next one. Opened with the extra
 * "feedback_id", or without it for a new conversation.
 */
public class FeedbackConversation extends ListActivity {
	static final String TAG = "FeedbackConversation";
	/**
	 * One worker thread shared by every instance, so tasks given to it run one at a time, in the
	 * order submitted, off the main thread.
	 */
	static final ExecutorService executor = Executors.newSingleThreadExecutor();

	Conversation conversation;
	ConversationAdapter adapter;
	EditText inputEdit;
	Button sendButton;
	private final FeedbackReceiver receiver = new FeedbackReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ResourceLookup must be bound before any id lookup, setContentView's included.
		ResourceLookup.init(this);
		setContentView(ResourceLookup.getLayoutId("umeng_fb_conversation"));
		String feedbackId = getIntent().getStringExtra("feedback_id");
		if (feedbackId == null) {
			// A new id is "fb" followed by the current milliseconds; nothing is stored under it
			// until a message is added, since getConversation only reads.
			feedbackId = "fb" + System.currentTimeMillis();
		}
		conversation = ConversationStore.getConversation(this, feedbackId);
		adapter = new ConversationAdapter(this, conversation);
		setListAdapter(adapter);
		inputEdit = findViewById(ResourceLookup.getViewId("umeng_fb_reply_content"));
		sendButton = findViewById(ResourceLookup.getViewId("umeng_fb_reply_send"));
		sendButton.setOnClickListener(new SendClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the receiver only runs while the screen
		// is in front; reloading right after covers updates stored while it was paused.
		registerReceiver(receiver, new IntentFilter(SyncTask.ACTION_UPDATED));
		conversation = ConversationStore.getConversation(this, conversation.feedbackId);
		// The adapter holds its own reference, which is switched to the reloaded object before the
		// list is told to redraw.
		adapter.conversation = conversation;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}
}
