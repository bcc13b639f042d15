package com.valrovex.fb.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrovex.fb.FeedbackMessage;
import com.valrovex.fb.data.ConversationStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends one message of the user, stores it as sent with the replies the service answers, or as
 * failed, then tells the conversation screen with a broadcast that carries its feedback id.
 */
public final class SyncTask implements Runnable {
	public static final String ACTION_UPDATED = "com.valrovex.fb.CONVERSATION_UPDATED";

	private final JSONObject message;
	private final Context context;

	public SyncTask(JSONObject message, Context context) {
		this.message = message;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		if (message == null) {
			return;
		}
		String feedbackId = message.optString("feedback_id");
		try {
			JSONArray replies = FeedbackApi.post(message);
			message.put("status", FeedbackMessage.Status.Sent.name());
			ConversationStore.addMessage(context, message);
			ConversationStore.addReplies(context, feedbackId, replies);
		} catch (Exception e) {
			Log.w("SyncTask", "send failed: " + e.getMessage());
			ConversationStore.saveFailed(context, message);
		}
		context.sendBroadcast(new Intent(ACTION_UPDATED).putExtra("feedback_id", feedbackId));
	}
}
