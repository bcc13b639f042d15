/*
 * Runs one HTTP call in the background and passes the resulting ApiResponse to its listener. The
 * constructor appends device and display parameters to every request. performRequest uses the
 * upload path when a file is set and a POST otherwise, then tags the stored response with the URL
 * and user tag. onResult forwards that stored response.
 */
package com.selranex.task;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.selranex.DogApp;
import com.selranex.device.SystemInfo;
import com.selranex.http.ApiResponse;
import com.selranex.http.HttpException;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class HttpRequestTask extends BaseRequestTask {

	private ApiResponse response;

	private ArrayList params;

	private String url;

	private Object tag;

	private File uploadFile;

	/**
	 * Uses the device id as the userName value.
	 */
	public HttpRequestTask(String url, ArrayList params) {
		this(url, params, SystemInfo.getDeviceId());
	}

	private HttpRequestTask(String url, ArrayList params, String imei) {
		// A null list becomes an empty one, so a request with no caller parameters still sends the
		// four common ones.
		if (null == params) {
			params = new ArrayList();
		}
		// The caller's list is appended to in place.
		params.add(new BasicNameValuePair("userName", imei));
		params.add(new BasicNameValuePair("softVersion", String.valueOf(
				SystemInfo.getVersionCode(DogApp.appContext))));
		params.add(new BasicNameValuePair("clientType", "201"));

		Display display = ((WindowManager) DogApp.appContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Resolution is sent as width_height, for example 480_800.
		params.add(new BasicNameValuePair("resolution", display.getWidth() + "_"
				+ display.getHeight()));

		this.url = url;
		this.listener = null;
		this.params = params;
	}

	@Override
	protected final TaskResult performRequest() {
		TaskResult result = TaskResult.OK;
		try {
			// An upload file takes precedence over the params branch.
			if (uploadFile != null) {
				response = SpeedCameraApi
						.getInstance()
						.getHttpClient()
						.execute(url, params, uploadFile, "POST");
			} else if (params != null) {
				response = SpeedCameraApi.getInstance().getHttpClient().post(
						url, params);
			} else {
				response = SpeedCameraApi.getInstance().getHttpClient().get(url);
			}
		} catch (HttpException e) {
			// On HttpException response stays unset, so for a fresh task onResult passes null to
			// the listener.
			return TaskResult.HPPT_ERROR;
		}
		// The URL tag and user data let a shared listener tell which request a response came from.
		response.setTag(url);
		response.setUserData(tag);

		return result;
	}

	@Override
	protected final void onResult(TaskResult result) {
		super.onResult(result);
		// Runs on the UI thread after doInBackground; with no listener the response is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	public final void setUploadFile(File fileToUpload) {
		this.uploadFile = fileToUpload;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
