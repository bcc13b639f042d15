package com.valrovex.fb;

import android.content.Context;
import android.content.Intent;

import com.valrovex.fb.ui.FeedbackConversations;

public final class FeedbackNotifier {

	public static void openFeedback(Context context) {
		context.startActivity(new Intent(context, FeedbackConversations.class));
	}

	/**
	 * Checks the service for new replies in the background and tells the user of the newest.
	 */
	public static void enableNotification(Context context, NotificationType type) {
		new ReplyCheckTask(context, type).execute();
	}
}
