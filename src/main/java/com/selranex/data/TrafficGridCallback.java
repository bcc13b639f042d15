/*
 * Parses the camera data response, storing Version as the latest grid version, then tags each
 * valid TrafficGrids entry with that version and saves the list.
 */
package com.selranex.data;

import com.selranex.database.GridDogStorage;
import com.selranex.http.ApiResponse;
import com.selranex.http.ResponseParser;
import com.selranex.model.GridDogItem;
import com.selranex.task.ResponseListenerAdapter;
import com.selranex.device.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrafficGridCallback extends ResponseListenerAdapter
{	
	private DataManager manager;
	
	TrafficGridCallback(DataManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public final void onResponse(ApiResponse response)
	{
		JSONObject result = null;
		
		try
		{
			result = ResponseParser.extractResult(response);
			if (result != null)
			{
				String version = null;
				if (result.has("Version"))
				{
					version = result.getString("Version");
					AppSettings.getInstance().setLatestGridVersion(version);
				}
				
				if (result.has("TrafficGrids"))
				{
					ArrayList<GridDogItem> trafficGrids = new ArrayList<GridDogItem>();
					
					JSONArray array = result.getJSONArray("TrafficGrids");
					
					for (int i=0; i<array.length(); i++) {
						JSONObject jsonItem = (JSONObject) array.get(i);
						GridDogItem gridItem = new GridDogItem();
						// Entries that fail fromJson are skipped, and unlike the type callback no
						// count check follows, so a partial list is still saved.
						if (gridItem.fromJson(jsonItem))
						{
							// version is still null when the response had no Version key, so items
							// are then saved with a null grid version.
							gridItem.setGridVers(version);
							trafficGrids.add(gridItem);
						}
					}
					
					GridDogStorage.saveGridDogs(trafficGrids);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
