/*
 * Contract for models that turn their fields into ContentValues keyed by column name.
 */
package com.selranex.model;

import android.content.ContentValues;

public interface DbItemBase {
	public ContentValues makeDbItemValues();
}
