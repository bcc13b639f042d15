/*
 * Handles a successful camera-add reply. It extracts the result object, shows a short toast and
 * logs the revised latitude and longitude under AddDog.
 */
package com.selranex;

import android.util.Log;
import android.widget.Toast;

import com.selranex.http.ApiResponse;
import com.selranex.http.ResponseParser;
import com.selranex.task.ResponseListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

final class DogAddSuccessCallback extends ResponseListenerAdapter {

	private HomeActivity activity;

	DogAddSuccessCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(ApiResponse result) {
		try {
			JSONObject json = ResponseParser.extractResult(result);
			if (json != null) {
				double lng = 0;
				if (json.has("RevisedLng")) {
					lng = json.getDouble("RevisedLng");
				}

				double lat = 0;
				if (json.has("RevisedLat")) {
					lat = json.getDouble("RevisedLat");
				}

				// Shown only after both coordinates were read. A null result, or a JSONException
				// from getDouble, skips both the toast and the log.
				Toast.makeText(activity, "电子眼新增成功!", Toast.LENGTH_SHORT).show();

				Log.i("AddDog", lat + "," + lng);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
