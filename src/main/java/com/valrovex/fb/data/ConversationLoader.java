package com.valrovex.fb.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valrovex.fb.FeedbackMessage;
import com.valrovex.fb.sync.FeedbackApi;
import com.valrovex.fb.sync.SyncTask;
import com.valrovex.fb.ui.FeedbackConversations;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In the background, sends each failed message again and fetches the developers' replies of every
 * stored conversation; then refreshes the list on screen.
 */
public final class ConversationLoader extends AsyncTask<Void, Void, Void> {
	private final FeedbackConversations activity;

	private ConversationLoader(FeedbackConversations activity) {
		this.activity = activity;
	}

	public static void load(FeedbackConversations activity) {
		new ConversationLoader(activity).execute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		Context context = activity.getApplicationContext();
		for (String feedbackId : ConversationStore.getFeedbackIds(context)) {
			for (JSONObject message : ConversationStore.getFailed(context, feedbackId)) {
				try {
					message.put("status", FeedbackMessage.Status.Resending.name());
				} catch (JSONException e) {
					continue;
				}
				ConversationStore.addMessage(context, message);
				new SyncTask(message, context).run();
			}
			fetchReplies(context, feedbackId);
		}
		return null;
	}

	/**
	 * Fetches and stores the developers' replies of a conversation; returns the last one not stored
	 * before, or null, also when the service cannot be reached.
	 */
	public static JSONObject fetchReplies(Context context, String feedbackId) {
		try {
			return ConversationStore.addReplies(context, feedbackId, FeedbackApi.getReplies(feedbackId));
		} catch (Exception e) {
			Log.w("ConversationLoader", "no replies for " + feedbackId + ": " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.refresh();
	}
}
