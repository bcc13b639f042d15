/*
 * Click handler that passes the FeedbackConversations it was built with to ConversationLoader.load
 * on every click.
 */
package com.valrovex.fb.ui;

import android.view.View;

import com.valrovex.fb.data.ConversationLoader;

final class ConversationsClickListener implements View.OnClickListener {
	private FeedbackConversations conversations;
	
	ConversationsClickListener(FeedbackConversations conversations){
		this.conversations = conversations;
	}

	@Override
	public final void onClick(View view) {
		ConversationLoader.load(conversations);
	}
}
