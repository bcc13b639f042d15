/*
 * Sends the user's messages and asks for replies over HTTP. Both calls go through request, which
 * builds the URL from the system property, sends a form body when one is given, and parses the
 * answer. Every failure reaches callers as an IOException or JSONException.
 */
package com.valrovex.fb.sync;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the feedback service, whose URL is the system property "feedback.url". Both calls
 * answer the developers' replies of the conversation.
 */
public final class FeedbackApi {

	public static JSONArray post(JSONObject message) throws IOException, JSONException {
		// Each field is URL-encoded as UTF-8, so content "a b&c" travels as "a+b%26c" and cannot
		// break the form; a missing key makes getString throw before any connection is opened.
		String body = "feedback_id=" + URLEncoder.encode(message.getString("feedback_id"), "UTF-8")
				+ "&id=" + URLEncoder.encode(message.getString("id"), "UTF-8")
				+ "&content=" + URLEncoder.encode(message.getString("content"), "UTF-8");
		return request("/feedback", body);
	}

	public static JSONArray getReplies(String feedbackId) throws IOException, JSONException {
		return request("/replies?feedback_id=" + URLEncoder.encode(feedbackId, "UTF-8"), null);
	}

	private static JSONArray request(String path, String body) throws IOException, JSONException {
		String base = System.getProperty("feedback.url");
		// Without the property no request is made; callers see this as an IOException like any
		// network failure.
		if (base == null) {
			throw new IOException("feedback.url is not set");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		// Both timeouts are 10000 ms, so an unreachable or silent service fails after about ten
		// seconds per phase instead of holding the background thread.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// A body makes the call a POST; with none the connection keeps its default GET, which
			// getReplies relies on.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 throws here and no body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("feedback service answered " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// Bytes are collected first and decoded once at the end, so a UTF-8 character split
			// across two 1024-byte reads still decodes whole.
			while ((count = in.read(buffer)) != -1) {
				text.write(buffer, 0, count);
			}
			in.close();
			// The answer must be a JSON object holding a "replies" array, else JSONException.
			return new JSONObject(text.toString("UTF-8")).getJSONArray("replies");
		} finally {
			// Runs whether the request succeeded or threw, releasing the connection.
			connection.disconnect();
		}
	}
}
