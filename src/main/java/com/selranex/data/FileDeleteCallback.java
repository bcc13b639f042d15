package com.selranex.data;

import com.selranex.http.ApiResponse;
import com.selranex.http.ResponseParser;
import com.selranex.task.ResponseListenerAdapter;

import java.io.File;

import org.json.JSONObject;

/**
 * Deletes its own track file only when the response yields a result. On failure the file stays on
 * disk, so uploadOldTrackFiles can pick it up again.
 */
final class FileDeleteCallback extends ResponseListenerAdapter
{
	private DataManager manager;
	private final File file;
	
	FileDeleteCallback(DataManager manager, File file)
	{
		this.manager = manager;
		this.file = file;
	}
	
	@Override
	public final void onResponse(ApiResponse response) {
		JSONObject result = ResponseParser.extractResult(response);
		if (result != null)
		{
			file.delete();
		}
	}
}
