/*
 * After an upload response, deletes the file named by DataManager.uploadFilePath when the response
 * yields a result.
 */
package com.selranex.data;

import android.util.Log;

import com.selranex.http.ApiResponse;
import com.selranex.http.ResponseParser;
import com.selranex.task.ResponseListenerAdapter;

import java.io.File;

import org.json.JSONObject;

final class UploadCallback extends ResponseListenerAdapter 
{
	private DataManager manager;
	
	UploadCallback(DataManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public final void onResponse(ApiResponse response)
	{
		Log.e("Data Manager", "upload task postExecuted");
		JSONObject result = ResponseParser.extractResult(response);
		// When no result is extracted, nothing is deleted and the track file stays on disk.
		if (result != null && DataManager.uploadFilePath != null)
		{
			File file = new File(DataManager.uploadFilePath);
			file.delete();
		}
	}
}
