/*
 * Identifies a point by grid version, grid ID and index, written to the columns gridVersion,
 * gridID and dogIndex and read back from them.
 */
package com.selranex.model;

import android.content.ContentValues;
import android.database.Cursor;

public class ReportDogItem implements DbItemBase {
	public int gridVer = 0;
	public int gridID = 0;
	public int index = 0;

	public ReportDogItem() {
	}

	/**
	 * Reads version, ID and index in the three-argument constructor's order; the cursor must be on
	 * a row with all three columns.
	 */
	public ReportDogItem(Cursor c) {
		this(c.getInt(c.getColumnIndex("gridVersion")), c.getInt(c
				.getColumnIndex("gridID")), c.getInt(c
				.getColumnIndex("dogIndex")));
	}

	public ReportDogItem(int gridVer, int gridID, int index) {
		this.gridVer = gridVer;
		this.gridID = gridID;
		this.index = index;
	}

	@Override
	public ContentValues makeDbItemValues() {
		ContentValues cv = new ContentValues();
		cv.put("gridVersion", gridVer);
		cv.put("gridID", gridID);
		cv.put("dogIndex", index);

		return cv;
	}
}
