package com.valrovex.fb.ui;

import android.view.View;

final class NewConversationClickListener implements View.OnClickListener {
	private FeedbackConversations conversations;

	NewConversationClickListener(FeedbackConversations conversations) {
		this.conversations = conversations;
	}

	/**
	 * Opens a conversation with no feedback id, which starts a new one.
	 */
	@Override
	public final void onClick(View view) {
		conversations.openConversation(null);
	}
}
