/*
 * Confirm button of the camera error report. It logs event "21" with type "ok" and stores the
 * matched camera as reported under the current grid version. It then reloads DogApp's report list
 * so DogLocationListener stops voicing it at once, and, when a fix is cached, sends the report to
 * the server.
 */
package com.selranex;

import android.content.DialogInterface;

import com.selranex.data.LocationCache;
import com.selranex.database.ReportDogStorage;
import com.selranex.device.AppSettings;
import com.selranex.location.MyLocation;
import com.selranex.model.ReportDogItem;
import com.selranex.model.ResultDog;
import com.selranex.task.HttpRequestTask;
import com.selranex.task.SpeedCameraApi;
import com.valrovex.stats.StatsTracker;

import java.util.HashMap;
import java.util.Map;

final class ReportOkListener implements DialogInterface.OnClickListener {
	private ReportDogClickListener listener;
	/**
	 * Null when no camera was matched; then only the event is logged.
	 */
	private final ResultDog dog;
	
	ReportOkListener(ReportDogClickListener listener, ResultDog dog) {
		this.listener = listener;
		this.dog = dog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("type", "ok");
	    StatsTracker.onEvent(listener.activity, "21", param);
	    
        if (dog == null) {
        	return;
        }

        ReportDogItem item = new ReportDogItem();
        item.gridVer = Integer.valueOf(AppSettings.getInstance().getLatestGridVersion());
        item.gridID = dog.gridID;
        item.index = dog.index;
        ReportDogStorage.addReport(item);
        DogApp.reloadReportItems();
        
        // gridVer_gridID_index
        MyLocation location = LocationCache.getInstance().getLatest();
        // The local record is kept even when no location is cached and nothing is sent.
        if (location != null) {
            // For example, version 12, grid 3456 and index 7 give "12_3456_7".
            String resultId = String.format("%d_%d_%d", item.gridVer, item.gridID, item.index);
            HttpRequestTask currentTask = SpeedCameraApi.getInstance().buildReportErrorCameraRequest(location, resultId);
            currentTask.setListener(listener.activity.reportCallback);
            currentTask.execute();
        }
	}
}
