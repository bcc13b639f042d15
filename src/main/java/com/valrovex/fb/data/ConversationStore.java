package com.valrovex.fb.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrovex.fb.Conversation;
import com.valrovex.fb.FeedbackMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps every conversation in the app's private preferences, one JSON array of messages per
 * feedback id, so conversations last across runs. A message is replaced by one with the same id.
 */
public final class ConversationStore {
	private static final String PREFS_NAME = "fb_conversations";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static JSONArray load(Context context, String feedbackId) {
		try {
			return new JSONArray(prefs(context).getString(feedbackId, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static synchronized Conversation getConversation(Context context, String feedbackId) {
		JSONArray stored = load(context, feedbackId);
		List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
		for (int i = 0; i < stored.length(); i++) {
			messages.add(new FeedbackMessage(stored.optJSONObject(i)));
		}
		return new Conversation(feedbackId, messages);
	}

	/**
	 * Feedback ids are made from their creation time, so they come oldest first.
	 */
	public static synchronized List<String> getFeedbackIds(Context context) {
		return new ArrayList<String>(new TreeSet<String>(prefs(context).getAll().keySet()));
	}

	/**
	 * Returns true when the message was not stored before. A null message is passed over.
	 */
	public static synchronized boolean addMessage(Context context, JSONObject message) {
		if (message == null) {
			return false;
		}
		String feedbackId = message.optString("feedback_id");
		JSONArray stored = load(context, feedbackId);
		boolean added = true;
		try {
			for (int i = 0; i < stored.length() && added; i++) {
				if (stored.getJSONObject(i).optString("id").equals(message.optString("id"))) {
					stored.put(i, message);
					added = false;
				}
			}
		} catch (JSONException e) {
			return false;
		}
		if (added) {
			stored.put(message);
		}
		prefs(context).edit().putString(feedbackId, stored.toString()).commit();
		return added;
	}

	public static synchronized void saveFailed(Context context, JSONObject message) {
		if (message == null) {
			return;
		}
		try {
			message.put("status", FeedbackMessage.Status.Fail.name());
		} catch (JSONException e) {
			return;
		}
		addMessage(context, message);
	}

	public static synchronized List<JSONObject> getFailed(Context context, String feedbackId) {
		JSONArray stored = load(context, feedbackId);
		List<JSONObject> failed = new ArrayList<JSONObject>();
		for (int i = 0; i < stored.length(); i++) {
			JSONObject message = stored.optJSONObject(i);
			if (FeedbackMessage.Status.Fail.name().equals(message.optString("status"))) {
				failed.add(message);
			}
		}
		return failed;
	}

	/**
	 * Stores the developers' replies of a conversation; returns the last one not stored before, or
	 * null.
	 */
	public static synchronized JSONObject addReplies(Context context, String feedbackId, JSONArray replies)
			throws JSONException {
		JSONObject newest = null;
		for (int i = 0; i < replies.length(); i++) {
			JSONObject answer = replies.getJSONObject(i);
			JSONObject reply = new JSONObject()
					.put("id", answer.getString("id"))
					.put("feedback_id", feedbackId)
					.put("content", answer.getString("content"))
					.put("date", answer.getLong("date"))
					.put("origin", FeedbackMessage.Origin.DevReply.name())
					.put("status", FeedbackMessage.Status.Sent.name());
			if (addMessage(context, reply)) {
				newest = reply;
			}
		}
		return newest;
	}
}
