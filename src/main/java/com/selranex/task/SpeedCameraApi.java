/*
 * Lazily created singleton that holds one ApiClient and a base URL and builds an HttpRequestTask
 * for each server action. Each builder appends an action name to the base URL, packs its arguments
 * as name/value pairs, and returns the task without running it. The caller then sets a listener
 * and calls execute. HttpRequestTask reads the shared client through getHttpClient when it runs.
 */
package com.selranex.task;

import android.util.Log;

import com.selranex.device.SystemInfo;
import com.selranex.http.ApiClient;
import com.selranex.location.MyLocation;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class SpeedCameraApi {

	private static SpeedCameraApi instance = null;

	private ApiClient httpClient = null;

	/**
	 * The speedcamera.url system property can override this value. Action names are appended
	 * directly, so the value needs a trailing slash.
	 */
	private String baseUrl = System.getProperty("speedcamera.url", "http://api.radar-host.example/trafficradio/speedCamera/");

	private SpeedCameraApi() {
		httpClient = new ApiClient();
	}

	/**
	 * Not synchronized; the first caller creates the one instance.
	 */
	public static SpeedCameraApi getInstance() {
		if (instance == null) {
			instance = new SpeedCameraApi();
		}
		return instance;
	}

	public final HttpRequestTask buildPushMsgRequest(long lastPushTime) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("lastPushTime", String
				.valueOf(lastPushTime)));
		HttpRequestTask task = new HttpRequestTask(baseUrl
				+ "getPushMsg.action", params);
		return task;
	}

	public final HttpRequestTask buildReportErrorCameraRequest(
			MyLocation location, String errorCameraId) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("carLat", ""
				+ location.getLatitude()));
		params.add(new BasicNameValuePair("carLng", ""
				+ location.getLongitude()));
		params.add(new BasicNameValuePair("errorCameraId", errorCameraId));
		HttpRequestTask task = new HttpRequestTask(baseUrl
				+ "reportErrorCamera.action", params);
		return task;
	}

	public final HttpRequestTask buildUserAddCameraRequest(
			MyLocation location, ArrayList<MyLocation> path, String cameraStyle) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("carLat", ""
				+ location.getLatitude()));
		params.add(new BasicNameValuePair("carLng", ""
				+ location.getLongitude()));
		params.add(new BasicNameValuePair("cameraStyle", cameraStyle));
		params.add(new BasicNameValuePair("carSpeed", ""
				+ location.getSpeed()));
		params.add(new BasicNameValuePair("carAngle", ""
				+ location.getDirection()));
		StringBuffer pointStr = new StringBuffer();
		if (path != null && path.size() > 0) {
			// Iterates from the end, so the last path element is written first, and each point is
			// followed by a bar.
			for (int i = path.size() - 1; i >= 0; i--) {
				pointStr.append(path.get(i).toLocDescSimple());
				pointStr.append("|");
			}
		}
		Log.d("edog", pointStr.toString());
		// The trailing bar is trimmed: points A then B give "B|A". A null or empty path omits
		// carTrackPoints.
		if (pointStr.length() > 0)
			params.add(new BasicNameValuePair("carTrackPoints", pointStr
					.substring(0, pointStr.length() - 1)));
		// The id joins the device id and seconds since the epoch, so two adds within the same
		// second produce the same id.
		params.add(new BasicNameValuePair("addedCameraId", SystemInfo
				.getDeviceId()
				+ "_" + (System.currentTimeMillis() / 1000)));
		HttpRequestTask task = new HttpRequestTask(baseUrl
				+ "userAddCamera.action", params);
		return task;
	}

	public final HttpRequestTask buildUploadTrackRequest(File fileToUpload) {
		HttpRequestTask task = new HttpRequestTask(baseUrl
				+ "uploadUserTrack.action", null);
		task.setUploadFile(fileToUpload);
		return task;
	}

	public final HttpRequestTask buildGetCamerasRequest(String gridVersionPairs) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("gridVersionPairs", gridVersionPairs));
		HttpRequestTask task = new HttpRequestTask(baseUrl
				+ "getCameras.action", params);
		return task;
	}

	public final HttpRequestTask buildLatestVersionRequest(String localVer) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("reportVersion", localVer));
		HttpRequestTask task = new HttpRequestTask(baseUrl
				+ "getSpeedCameraDataLatestVersion.action", params);
		return task;
	}

	public final ApiClient getHttpClient() {
		return httpClient;
	}

}
