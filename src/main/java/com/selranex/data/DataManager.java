/*
 * Starts background HTTP tasks that fetch camera data for grid IDs, check for newer monitor type
 * data, and upload GPS track files, each handing its response to a listener. For each of the three
 * task fields, a new start is refused while the previous task is still RUNNING, and no task starts
 * when the network is unavailable. The upload path sits in a static field so that UploadCallback
 * can delete that file after a result comes back, while old track files each get their own
 * FileDeleteCallback.
 */
package com.selranex.data;

import android.os.AsyncTask;
import android.util.Log;

import com.selranex.DogApp;
import com.selranex.location.LocationTracker;
import com.selranex.task.HttpRequestTask;
import com.selranex.task.ResponseListener;
import com.selranex.task.SpeedCameraApi;
import com.selranex.device.AppSettings;
import com.selranex.device.SystemInfo;

import java.io.File;

public final class DataManager
{
	/**
	 * Created lazily by getInstance with no synchronization.
	 */
	private static DataManager instance = null;
	private HttpRequestTask checkMonitorTask = null;
	private HttpRequestTask gridMonitorTask = null;
	private HttpRequestTask uploadTask = null;
	private ResponseListener dogTypeCallback = new DogTypeCallback(this);
	private ResponseListener gridCallback = new TrafficGridCallback(this);
	private ResponseListener uploadCallback = new UploadCallback(this);
	/**
	 * Package-visible so UploadCallback can read it; each call to uploadTrackFile overwrites it,
	 * so it names the most recently started upload.
	 */
	static String uploadFilePath = null;
	
	public static DataManager getInstance()
	{
		if (instance == null)
		{
			instance = new DataManager();
		}
		
		return instance;
	}
	
	public final void fetchGridMonitorData(String gridIds)
	{
		if (gridIds != null)
		{
			// Only a RUNNING task blocks a new one, and a blocked request is dropped, not queued;
			// a null gridIds does nothing.
			if (gridMonitorTask != null && gridMonitorTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				Log.i("getGridMonitorDataTask", "Already running");
			}
			else if (SystemInfo.isNetworkAvailable())
			{
				gridMonitorTask = SpeedCameraApi.getInstance().buildGetCamerasRequest(gridIds);
				gridMonitorTask.setListener(gridCallback);
				gridMonitorTask.execute();
			}
		}
	}
	
	public final void checkMonitorData()
	{
		if (checkMonitorTask != null && checkMonitorTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			Log.i("checkMonitorDataTask", "Already running");
		}
		else if (SystemInfo.isNetworkAvailable())
		{
			String version;				
			version = AppSettings.getInstance().getReportVersion();
			
			checkMonitorTask = SpeedCameraApi.getInstance().buildLatestVersionRequest(version);
			checkMonitorTask.setListener(dogTypeCallback);
			checkMonitorTask.execute();			
		}
	}
	
	public final void uploadTrackFile(String path)
	{				
		if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING)
		{			
			Log.i("uploadTrackFileTask", "Already running");
		}
		else if (SystemInfo.isNetworkAvailable())
		{
			uploadFilePath = path;
			
			File file = new File(uploadFilePath);
			uploadTask = SpeedCameraApi.getInstance().buildUploadTrackRequest(file);			
			uploadTask.setListener(uploadCallback);
			uploadTask.execute();
			
			Log.e("Data Manager", "upload task executed");
		}
	}
	
	/********************************************
	 * upload at most 3 track files other than
	 * the one currently being recorded;
	 * each local file is deleted once its
	 * upload succeeds
	 ********************************************/
	public final void uploadOldTrackFiles()
	{		
		if (DogApp.trackDirPath == null)
		{
			return;
		}
		
		int count = 0;
		File trackFolder = new File(DogApp.trackDirPath);

		File[] files = trackFolder.listFiles();
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			// Skips the track file currently being recorded, so a file still being written is
			// never uploaded and deleted.
			if (!file.getPath().equals(LocationTracker.lastTrackFile))
			{				
				HttpRequestTask task = 
					SpeedCameraApi.getInstance().buildUploadTrackRequest(file);
				
				ResponseListener listener = new FileDeleteCallback(this, file);
				task.setListener(listener);
				task.execute();
				
				count += 1;
				// Stops after three started uploads; the rest wait for a later call, and which
				// files go first follows the unspecified order of listFiles.
				if (count == 3)
				{
					break;
				}
			}
		}
	}
}
