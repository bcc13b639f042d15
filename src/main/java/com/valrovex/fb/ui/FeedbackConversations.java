/*
 * Lists the stored conversations, reading every feedback id from ConversationStore. refresh
 * rebuilds the rows and keeps the ids in the same order, so a tapped position maps to its id. It
 * runs on each resume and is also called by ConversationLoader when its background work ends.
 */
package com.valrovex.fb.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrovex.common.ResourceLookup;
import com.valrovex.fb.Conversation;
import com.valrovex.fb.data.ConversationStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback conversations, a row each, showing its first message; a row opens its
 * conversation. Its buttons start a new conversation and refresh the list from the service.
 */
public class FeedbackConversations extends ListActivity {
	/**
	 * Parallel to the list rows: index i holds the id of row i.
	 */
	private List<String> feedbackIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceLookup.init(this);
		setContentView(ResourceLookup.getLayoutId("umeng_fb_conversations"));
		findViewById(ResourceLookup.getViewId("umeng_fb_new_conversation"))
				.setOnClickListener(new NewConversationClickListener(this));
		findViewById(ResourceLookup.getViewId("umeng_fb_refresh"))
				.setOnClickListener(new ConversationsClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return, so a conversation created or changed in FeedbackConversation
		// shows as soon as the user comes back.
		refresh();
	}

	public final void refresh() {
		feedbackIds = ConversationStore.getFeedbackIds(this);
		List<String> rows = new ArrayList<String>();
		for (String feedbackId : feedbackIds) {
			Conversation conversation = ConversationStore.getConversation(this, feedbackId);
			// A conversation with no messages shows its id instead.
			rows.add(conversation.messages.isEmpty() ? feedbackId : conversation.getMessage(0).getContent());
		}
		// A new adapter each time replaces all the old rows.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		openConversation(feedbackIds.get(position));
	}

	final void openConversation(String feedbackId) {
		// A null feedbackId puts a null extra, which FeedbackConversation reads as a new
		// conversation.
		startActivity(new Intent(this, FeedbackConversation.class).putExtra("feedback_id", feedbackId));
	}
}
