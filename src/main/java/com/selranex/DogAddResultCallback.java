/*
 * Handles the server reply to adding a camera. It pulls the result object out through
 * ResponseParser and logs the revised latitude and longitude under AddDog.
 */
package com.selranex;

import android.util.Log;

import com.selranex.http.ApiResponse;
import com.selranex.http.ResponseParser;
import com.selranex.task.ResponseListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

final class DogAddResultCallback extends ResponseListenerAdapter {

	private HomeActivity activity;

	DogAddResultCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(ApiResponse result) {
		try {
			JSONObject json = ResponseParser.extractResult(result);
			if (json != null) {
				// Each coordinate falls back to 0 when its key is missing. A null result logs
				// nothing, and a JSONException is only printed.
				double lng = 0;
				if (json.has("RevisedLng")) {
					lng = json.getDouble("RevisedLng");
				}

				double lat = 0;
				if (json.has("RevisedLat")) {
					lat = json.getDouble("RevisedLat");
				}
				Log.i("AddDog", lat + "," + lng);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
