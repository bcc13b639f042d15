/*
 * Refreshes an open feedback conversation when a broadcast arrives. If the broadcast's feedback_id
 * matches, it reloads the conversation from the store and pushes it into the adapter, then enables
 * the input and send controls only while the conversation's state is Normal.
 */
package com.valrovex.fb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrovex.fb.Conversation.ConversationState;
import com.valrovex.fb.data.ConversationStore;

final class FeedbackReceiver extends BroadcastReceiver {
	
	private FeedbackConversation conversation;

	FeedbackReceiver(FeedbackConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String feedbackId = intent.getStringExtra("feedback_id");
		// Ids are compared ignoring case; a broadcast without the extra passes null, which never
		// matches, so nothing reloads.
		if (this.conversation.conversation.feedbackId.equalsIgnoreCase(feedbackId)) {
			this.conversation.conversation = ConversationStore.getConversation(this.conversation,
					feedbackId);
			this.conversation.adapter.conversation = this.conversation.conversation;
			this.conversation.adapter.notifyDataSetChanged();
		}
		// Runs for every broadcast, matched or not, so the controls follow the current state
		// either way.
		if (this.conversation.conversation.state != ConversationState.Normal) {
			this.conversation.inputEdit.setEnabled(false);
			this.conversation.sendButton.setEnabled(false);
			return;
		}
		this.conversation.inputEdit.setEnabled(true);
		this.conversation.sendButton.setEnabled(true);
	}
}
