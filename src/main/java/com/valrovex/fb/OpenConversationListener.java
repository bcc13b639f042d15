/*
 * Opens FeedbackConversation for the feedback id given at construction when the dialog button is
 * clicked, passing it in the "feedback_id" extra that FeedbackConversation reads.
 */
package com.valrovex.fb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valrovex.fb.ui.FeedbackConversation;

/**
 * Button of the new-reply dialog: opens the reply's conversation.
 */
final class OpenConversationListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String feedbackId;

	OpenConversationListener(Context context, String feedbackId) {
		this.context = context;
		this.feedbackId = feedbackId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog and which are ignored: each button given this listener opens the same
		// conversation.
		context.startActivity(new Intent(context, FeedbackConversation.class).putExtra("feedback_id", feedbackId));
	}
}
