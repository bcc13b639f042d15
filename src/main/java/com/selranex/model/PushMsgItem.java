/*
 * Push message holding content, image and web links and a time, filled from a JSON object by
 * fromJson. The no-argument constructor starts every field at an empty string or zero, so the
 * getters return non-null values before any JSON is read.
 */
package com.selranex.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgItem implements DataJson {
	public static final String PSNOTIFICATION = "RemoteNotifications";
	public static final String PSCONTENT = "Content";
	public static final String PSIMAGEURL = "ImageUrl";
	public static final String PSWEBURL = "WebUrl";
	public static final String PSPUSHTIME = "PushTime";

	private String pushContent;
	private String pushImgUrl;
	private String pushWebUrl;
	private long pushTime;

	public PushMsgItem() {
		setPushContent("");
		setPushImgUrl("");
		setPushWebUrl("");
		setPushTime(0);
	}

	public PushMsgItem(Cursor c) {
		if (c != null && c.getCount() == 0) {
		}
	}

	/**
	 * Keys are checked in the order Content, ImageUrl, WebUrl, PushTime, and absent keys keep
	 * their current values. A default item given {"Content":"hi"} therefore keeps empty links and
	 * a time of 0.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ret = true;
		try {
			if (json.has(PushMsgItem.PSCONTENT)) {
				setPushContent(json.getString(PushMsgItem.PSCONTENT));
			}
			if (json.has(PushMsgItem.PSIMAGEURL)) {
				setPushImgUrl(json.getString(PushMsgItem.PSIMAGEURL));
			}
			if (json.has(PushMsgItem.PSWEBURL)) {
				setPushWebUrl(json.getString(PushMsgItem.PSWEBURL));
			}
			if (json.has(PushMsgItem.PSPUSHTIME)) {
				// The time is stored exactly as read, with no unit conversion.
				setPushTime(json.getLong(PushMsgItem.PSPUSHTIME));
			}
		} catch (JSONException e) {
			// Values set by earlier keys remain, and false is returned.
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public String getPushContent() {
		return pushContent;
	}

	public String getPushImgUrl() {
		return pushImgUrl;
	}

	public long getPushTime() {
		return pushTime;
	}

	public String getPushWebUrl() {
		return pushWebUrl;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public void setPushImgUrl(String pushImgUrl) {
		this.pushImgUrl = pushImgUrl;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public void setPushWebUrl(String pushWebUrl) {
		this.pushWebUrl = pushWebUrl;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

}
