/*
 * Confirm button of the add-camera dialog. It logs event "22" with type "ok". Then, only when a
 * latest location is cached, it sends the new camera to the server with the activity's chosen id,
 * saves it locally with the chosen type and speed limit, and reloads user cameras into the
 * matcher.
 */
package com.selranex;

import android.content.DialogInterface;

import com.selranex.data.LocationCache;
import com.selranex.database.AddedDogStorage;
import com.selranex.location.MyLocation;
import com.selranex.model.AddedDogItem;
import com.selranex.task.SpeedCameraApi;
import com.valrovex.stats.StatsTracker;

import java.util.HashMap;
import java.util.Map;

final class AddDogOkListener implements DialogInterface.OnClickListener {
	private DogTypeClickListener listener;
	
	AddDogOkListener(DogTypeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("type", "ok");
	    StatsTracker.onEvent(listener.activity, "22", param);
	    
        LocationCache locationList = LocationCache.getInstance();
        MyLocation location = locationList.getLatest();
        // With no cached fix, nothing is sent or saved; only the event above is logged.
        if (location != null) {
            listener.activity.currentTask = SpeedCameraApi.getInstance().buildUserAddCameraRequest(location, locationList.getRecent(), String.valueOf(listener.activity.currentDogId));
            // The server reply goes to the activity's addDogCallback; the task stays referenced
            // from the activity's currentTask.
            listener.activity.currentTask.setListener(listener.activity.addDogCallback);
            listener.activity.currentTask.execute();
        	AddedDogStorage.addDog(new AddedDogItem(location.longitude, location.latitude, location.direction, 
        			listener.activity.addedDogType, listener.activity.addedDogSpeedLimit));
        	// Pushes every stored user camera, now including this one, into the matcher without
        	// restarting matching.
        	DogApp.applyUserData();
        }
	}
}
