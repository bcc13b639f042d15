/*
 * Type description that is filled from JSON objects keyed by the Monitor constants and stored to
 * or read from database rows. Column names differ from field names for priority (dogPriority) and
 * description (dogDecription). The Cursor constructor and makeDbItemValues must use the same
 * names.
 */
package com.selranex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class DogTypeItem implements DataJson, DbItemBase {
	/**
	 * These keys are public and not final, so reassigning one changes what every later fromJson
	 * looks up.
	 */
	public static String DOG_NAME = "MonitorName";
	public static String DOG_SUB_TYPE = "MonitorSubType";
	public static String DOG_MAIN_TYPE = "MonitorMainType";
	public static String DOG_PRIORITY = "MonitorPriority";
	public static String DOG_PLAY_SPEED = "MonitorIsPlaySpeed";
	public static String DOG_DESCRIPTION = "MonitorDescription";

	private String dogName = null;
	private int subType = 0;
	private int mainType = 0;
	private int priority = 0;
	private int isPlaySpeed = 0;
	private String description = null;

	public DogTypeItem() {
	}

	/**
	 * Arguments follow the six-argument constructor's order: name, subType, mainType, priority,
	 * isPlaySpeed, description. The cursor must be on a row that holds all six columns.
	 */
	public DogTypeItem(Cursor c) {
		this(c.getString(c.getColumnIndex("dogName")), c.getInt(c
				.getColumnIndex("subType")), c.getInt(c
				.getColumnIndex("mainType")), c.getInt(c
				.getColumnIndex("dogPriority")), c.getInt(c
				.getColumnIndex("isPlaySpeed")), c.getString(c
				.getColumnIndex("dogDecription")));

	}

	public DogTypeItem(String dogName, int subType, int mainType, int priority,
			int isPlaySpeed, String description) {
		this.dogName = dogName;
		this.subType = subType;
		this.mainType = mainType;
		this.priority = priority;
		this.isPlaySpeed = isPlaySpeed;
		this.description = description;
	}

	/**
	 * Only keys present in the object overwrite fields, and absent ones keep their values. A
	 * wrong-typed value throws JSONException, which returns false but leaves earlier fields
	 * changed: {"MonitorName":"A","MonitorSubType":"x"} sets dogName to "A", keeps subType and
	 * returns false.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ret = true;
		try {
			if (json.has(DOG_NAME)) {
				dogName = json.getString(DOG_NAME);
			}
			if (json.has(DOG_SUB_TYPE)) {
				subType = json.getInt(DOG_SUB_TYPE);
			}
			if (json.has(DOG_MAIN_TYPE)) {
				mainType = json.getInt(DOG_MAIN_TYPE);
			}
			if (json.has(DOG_PRIORITY)) {
				priority = json.getInt(DOG_PRIORITY);
			}
			if (json.has(DOG_PLAY_SPEED)) {
				isPlaySpeed = json.getInt(DOG_PLAY_SPEED);
			}
			if (json.has(DOG_DESCRIPTION)) {
				description = json.getString(DOG_DESCRIPTION);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public String getDescription() {
		return description;
	}

	public String getDogName() {
		return dogName;
	}

	public int getIsPlaySpeed() {
		return isPlaySpeed;
	}

	public int getMainType() {
		return mainType;
	}

	public int getPriority() {
		return priority;
	}

	public int getSubType() {
		return subType;
	}

	/**
	 * The column names here must match those read by the Cursor constructor for a row to
	 * round-trip.
	 */
	@Override
	public ContentValues makeDbItemValues() {
		ContentValues cv = new ContentValues();

		cv.put("dogName", dogName);
		cv.put("subType", subType);
		cv.put("mainType", mainType);
		cv.put("dogPriority", priority);
		cv.put("isPlaySpeed", isPlaySpeed);
		cv.put("dogDecription", description);

		return cv;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDogName(String dogName) {
		this.dogName = dogName;
	}

	public void setIsPlaySpeed(int isPlaySpeed) {
		this.isPlaySpeed = isPlaySpeed;
	}

	public void setMainType(int mainType) {
		this.mainType = mainType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

}
