/*
 * Creates the JSON form of a message the user writes, with the keys ConversationStore,
 * FeedbackMessage and FeedbackApi read.
 */
package com.valrovex.fb.data;

import android.content.Context;

import com.valrovex.fb.FeedbackMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class FeedbackPoster {

	/**
	 * A new message of the user, being sent, dated now.
	 */
	public static JSONObject buildMessage(Context context, String content, String feedbackId)
			throws JSONException {
		// A random UUID gives each message its own id, so ConversationStore.addMessage appends it
		// instead of replacing a stored one; the status starts as Sending until SyncTask stores
		// Sent or Fail.
		return new JSONObject()
				.put("id", UUID.randomUUID().toString())
				.put("feedback_id", feedbackId)
				.put("content", content)
				.put("date", System.currentTimeMillis())
				.put("origin", FeedbackMessage.Origin.User.name())
				.put("status", FeedbackMessage.Status.Sending.name());
	}
}
