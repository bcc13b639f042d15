/*
 * Runs one reply check: doInBackground fetches and stores new replies off the main thread, and
 * onPostExecute then shows one of them on the main thread. FeedbackNotifier.enableNotification
 * creates and starts it with the chosen type.
 */
package com.valrovex.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valrovex.common.ResourceLookup;
import com.valrovex.fb.data.ConversationLoader;
import com.valrovex.fb.data.ConversationStore;

import org.json.JSONObject;

/**
 * Fetches the developers' replies of every stored conversation and stores them; the newest reply
 * not seen before is shown in a dialog whose button opens its conversation.
 */
final class ReplyCheckTask extends AsyncTask<Void, Void, JSONObject> {
	private final Context context;
	private final NotificationType type;

	ReplyCheckTask(Context context, NotificationType type) {
		this.context = context;
		this.type = type;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		Context appContext = context.getApplicationContext();
		JSONObject newest = null;
		// Ids come sorted and a later non-null result replaces an earlier one, so the dialog gets
		// the last new reply of the last-sorted conversation that had any; the other new replies
		// are still stored by fetchReplies.
		for (String feedbackId : ConversationStore.getFeedbackIds(appContext)) {
			JSONObject reply = ConversationLoader.fetchReplies(appContext, feedbackId);
			if (reply != null) {
				newest = reply;
			}
		}
		return newest;
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || type != NotificationType.AlertDialog) {
			return;
		}
		// The getStringId calls read ResourceLookup's static context, so init must come first; the
		// reply's feedback_id lets the button open its conversation.
		ResourceLookup.init(context);
		new AlertDialog.Builder(context)
				.setTitle(ResourceLookup.getStringId("UMNewReply"))
				.setMessage(reply.optString("content"))
				.setPositiveButton(ResourceLookup.getStringId("UMView"),
						new OpenConversationListener(context, reply.optString("feedback_id")))
				.show();
	}
}
