package com.valrovex.fb;

import org.json.JSONObject;

import java.util.Date;

/**
 * One message of a conversation, read from its stored JSON form: the user's own, or a reply of
 * the developers.
 */
public final class FeedbackMessage {
	public enum Origin { User, DevReply }

	public enum Status { Sending, Fail, Resending, Sent }

	public final String content;
	public final Date date;
	public final Origin origin;
	public final Status status;

	public FeedbackMessage(JSONObject json) {
		content = json.optString("content");
		date = json.has("date") ? new Date(json.optLong("date")) : null;
		origin = Origin.valueOf(json.optString("origin", Origin.User.name()));
		status = Status.valueOf(json.optString("status", Status.Sent.name()));
	}

	public String getContent() {
		return content;
	}
}
