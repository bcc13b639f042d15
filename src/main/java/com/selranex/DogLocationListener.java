/*
 * Per-fix handler for DogService. It skips fixes with no speed and no direction, and reloads
 * camera grid data into the matcher whenever the fix enters a new grid. It then asks the matcher
 * for the best match, drops any the user reported, and voices the play text. A text of "叮咚" is
 * deferred until the matched camera changes.
 */
package com.selranex;

import android.util.Log;
import android.widget.Toast;

import com.selranex.database.GridDogStorage;
import com.selranex.crossplatform.CMapsheet;
import com.selranex.device.AppSettings;
import com.selranex.device.SystemInfo;
import com.selranex.location.LocationCallback;
import com.selranex.location.MyLocation;
import com.selranex.model.CGridItem;
import com.selranex.model.ReportDogItem;
import com.selranex.model.ResultDog;

final class DogLocationListener implements LocationCallback {
	private DogService service;
	
	DogLocationListener(DogService service) {
		this.service = service;
	}
	
	@Override
	public final void onGpsStatusUpdate(int statusCode, int satelliteNumber) {		
	}

	@Override
	public final void onLocationUpdate(MyLocation location) {
		
		int direction = location.getDirection();
		int speed = location.getSpeed();
		
		// Zero direction and speed together count as standing still, so no matching or alert
		// happens and lastMatchedDog is kept.
		if (direction == 0 && speed == 0) {
			return;
		}
		
	    double longitude = location.getLongitude();
	    double latitude = location.getLatitude();
	    
	    int[] aroundIds = CMapsheet.getAroundGridIDsByPt(longitude, latitude, 1);
	    // aroundIds[0] serves as the current grid id and is compared with the grid last loaded.
	    int gridId = aroundIds[0];
		if (gridId != DogService.lastGridId) {
			
		    int[] nearbyIds = CMapsheet.getAroundGridIDsByPt(longitude, latitude, 5);
		    // Requests changed versions for the wider set (argument 5), while only the set for
		    // argument 3 is loaded into the matcher below.
		    DogService.requestGridData(nearbyIds);
		    
		    CGridItem[] gridItems = GridDogStorage.loadGridDogs(aroundIds);
		    // Loads when local grids exist, the network is up, or the warning was already given.
		    // Since networkErrorShown stays true, later fixes go on to loading even when offline,
		    // so the warning appears once.
		    if (gridItems != null || SystemInfo.isNetworkAvailable() || service.networkErrorShown) {
			    nearbyIds = CMapsheet.getAroundGridIDsByPt(longitude, latitude, 3);
			    gridItems = GridDogStorage.loadGridDogs(nearbyIds);
			    if (gridItems != null) {
			    	int state = DogApp.matcher.setData(gridItems);
			    	if (state == 1) {
			    		// lastGridId advances only when setData returns 1, so a failed or empty
			    		// load is retried on the next fix in the same grid.
			    		DogService.lastGridId = gridId;
			    	}
			    	else {
			    		Log.e("DogService", "set grid data error");
			    	}
			    }
		    }
		    else {
		        Toast.makeText(service, "网络错误，无法获取当前所在位置的电子狗数据！", Toast.LENGTH_LONG).show();
		        DogAlertPlayer.alert(service, "请打开网络，来获取当前位置的 电子狗数据", 0);
		        service.networkErrorShown = true;
		        return;
		    }
		}
		
		ResultDog matched = DogApp.matcher.findMostMatch(location);
		if (matched != null) {
			if (DogApp.reportDogItems != null) {
				for (ReportDogItem d : DogApp.reportDogItems) {
					// A report suppresses a match only while its recorded grid version equals the
					// current latest version.
					int latestVer = Integer.valueOf(AppSettings.getInstance().getLatestGridVersion());
					if (latestVer == d.gridVer && matched.gridID == d.gridID && matched.index == d.index) {
						// 已报错的电子狗不再播报
						DogApp.lastMatchedDog = null;
						return;
					}
				}
			}
			
			// "叮咚" is not spoken here. It sets service.dingDongPending and plays below once the
			// matched dog changes.
			if (!DogAlertPlayer.isAlerting() && !service.dingDongPending) {
				String dogText = DogApp.matcher.getPlayText(speed);
				if (dogText != null) {
					if (dogText.equals("叮咚")) {
	        			service.dingDongPending = true;
					}
					else {
			        	DogAlertPlayer.alert(service, dogText, 10);
					}
				}
			}
		}
		
	    // equals(null) is false, so the deferred sound also plays when the match is lost.
	    if (service.dingDongPending && DogApp.lastMatchedDog != null && !DogApp.lastMatchedDog.equals(matched)) {
        	service.dingDongPending = false;
        	DogAlertPlayer.alert(service, "叮咚", 10);
	    }
		DogApp.lastMatchedDog = matched;
	}

	@Override
	public final void onProviderStateChanged(boolean enabled) {
	}
}
