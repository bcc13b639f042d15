/*
 * Contract for models read from or written as org.json objects; fromJson returns whether it
 * succeeded.
 */
package com.selranex.model;

import org.json.JSONObject;

public interface DataJson {
	public boolean fromJson(JSONObject json);
	public JSONObject toJson();
}
