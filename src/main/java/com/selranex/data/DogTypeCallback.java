/*
 * Handles the latest-version response by storing the grid version and replacing the stored monitor
 * type list with the parsed items. Only when every array entry was stored does it record the
 * report version and push type and priority info to the app.
 */
package com.selranex.data;

import android.util.Log;

import com.selranex.DogApp;
import com.selranex.database.DogTypeStorage;
import com.selranex.http.ApiResponse;
import com.selranex.http.ResponseParser;
import com.selranex.model.DogTypeItem;
import com.selranex.task.ResponseListenerAdapter;
import com.selranex.device.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DogTypeCallback extends ResponseListenerAdapter
{
	private DataManager manager;
	
	DogTypeCallback(DataManager manager)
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
				// The version is saved before MonitorTypes is processed, so it is kept even when
				// the type list fails below.
				if (result.has("Version"))
				{
					version = result.getString("Version");
					AppSettings.getInstance().setLatestGridVersion(version);
				}
				
				if (result.has("MonitorTypes"))
				{
					ArrayList<DogTypeItem> types = new ArrayList<DogTypeItem>();
					
					JSONArray array = result.getJSONArray("MonitorTypes");
					
					for (int i=0; i<array.length(); i++) {
						JSONObject jsonItem = (JSONObject) array.get(i);
						DogTypeItem dogType = new DogTypeItem();
						// Entries that fail fromJson are left out, which makes the stored count
						// smaller than the array length and leads to the error branch below.
						if (dogType.fromJson(jsonItem))
						{
							types.add(dogType);
						}
					}
					
					// Old types are cleared first, so after a partial save only the new subset
					// remains stored.
					DogTypeStorage.clearDogTypes();					
					int count = DogTypeStorage.saveDogTypes(types);
					if (count != array.length())
					{
						// Clearing the report version makes the next checkMonitorData request send
						// a null version instead of the last good one.
						AppSettings.getInstance().setReportVersion(null);
						Log.e("reportVersion", "insert report dog type error");
					}
					else
					{
						if (result.has("ReportVersion"))
						{
							version = result.getString("ReportVersion");
							AppSettings.getInstance().setReportVersion(version);
						}
						
						/*--------------------------------------------
						 * apply report dog types info
						 --------------------------------------------*/
						DogApp.applyDogTypeInfo();
						
						/*--------------------------------------------
						 * apply play priority info
						 --------------------------------------------*/
						DogApp.applyPlayPriority();
					}
				}
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}
}
