/*
 * Grid record of an ID, a version string and a data blob. It is filled from the JSON keys GridID,
 * GridVersion and MonitorMemo and mapped to the columns gridID, gridVers and dataBlob.
 */
package com.selranex.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class GridDogItem implements DataJson, DbItemBase {
	public static final String GRID_ID = "GridID";
	/**
	 * The dataBlob field is read from this JSON key.
	 */
	public static final String DATA_BLOB = "MonitorMemo";
	public static final String GRID_VERS = "GridVersion";

	public int gridID = 0;
	public String gridVers = null;
	public String dataBlob = null;

	public GridDogItem() {
	}

	/**
	 * The cursor must be on a row that holds gridID, gridVers and dataBlob; getColumnIndex gives
	 * -1 for a missing one.
	 */
	public GridDogItem(Cursor c) {
		this(c.getInt(c.getColumnIndex("gridID")),
				c.getString(c.getColumnIndex("gridVers")),
				c.getString(c.getColumnIndex("dataBlob")));
	}

	public GridDogItem(int gridID, String gridVers, String dataBlob) {
		this.gridID = gridID;
		this.gridVers = gridVers;
		this.dataBlob = dataBlob;
	}

	/**
	 * Present keys overwrite fields in the order ID, version, blob. A JSONException returns false
	 * and keeps whatever was already set, so a non-numeric GridID fails before the version or blob
	 * change.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		boolean ret = true;
		try {
			if (json.has(GRID_ID)) {
				this.gridID = json.getInt(GRID_ID);
			}
			if (json.has(GRID_VERS)) {
				this.gridVers = json.getString(GRID_VERS);
			}
			if (json.has(DATA_BLOB)) {
				this.dataBlob = json.getString(DATA_BLOB);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public String getDataBlob() {
		return dataBlob;
	}

	public int getGridID() {
		return gridID;
	}

	public String getGridVers() {
		return gridVers;
	}

	@Override
	public ContentValues makeDbItemValues() {
		ContentValues cv = new ContentValues();
		cv.put("gridID", gridID);
		cv.put("gridVers", gridVers);
		cv.put("dataBlob", dataBlob);
		return cv;
	}

	public void setDataBlob(String dataBlob) {
		this.dataBlob = dataBlob;
	}

	public void setGridID(int gridID) {
		this.gridID = gridID;
	}

	public void setGridVers(String gridVers) {
		this.gridVers = gridVers;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}
}
