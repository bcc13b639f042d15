/*
 * Row model whose Cursor constructor and makeDbItemValues use the same five column names, so a
 * written item can be read back unchanged.
 */
package com.selranex.model;

import android.content.ContentValues;
import android.database.Cursor;

public class AddedDogItem implements DbItemBase {
	public float longi = 0;
	public float lati = 0;
	public int azimuth = 0;
	public int type = 0;
	public int speedLimit = 0;

	public AddedDogItem() {
	}

	/**
	 * The cursor must sit on a row that holds all five columns; getColumnIndex returns -1 for a
	 * missing name.
	 */
	public AddedDogItem(Cursor c) {
		this(c.getFloat(c.getColumnIndex("longi")), c.getFloat(c
				.getColumnIndex("lati")), c.getInt(c.getColumnIndex("azimuth")),
				c.getInt(c.getColumnIndex("type")), c.getInt(c.getColumnIndex("speedLimit")));

	}

	public AddedDogItem(float longi, float lati, int azimuth, int type,
			int speedLimit) {
		this.longi = longi;
		this.lati = lati;
		this.azimuth = azimuth;
		this.type = type;
		this.speedLimit = speedLimit;
	}

	/**
	 * The keys here must stay in step with the names read by the Cursor constructor.
	 */
	@Override
	public ContentValues makeDbItemValues() {
		ContentValues cv = new ContentValues();
		cv.put("longi", this.longi);
		cv.put("lati", this.lati);
		cv.put("azimuth", this.azimuth);
		cv.put("type", this.type);
		cv.put("speedLimit", this.speedLimit);
		return cv;
	}
}
