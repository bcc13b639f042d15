package com.selranex.model;

import android.content.ContentValues;

/**
 * Builds the column-to-value map used to write this object as one database row.
 */
public interface DbTtemBase {
	public ContentValues makeDbItemValues();
}
