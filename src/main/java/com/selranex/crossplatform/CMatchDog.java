/*
 * Binds a native matcher library, loaded from a fixed app path during class initialization, and
 * exposes it as instance native methods. These cover opening and closing a log, setup and release
 * of the matcher, setters that feed it rules, priorities, type info, user data, filters and grid
 * data, a query that matches a location, and retrieval of play text.
 */
package com.selranex.crossplatform;

import com.selranex.location.MyLocation;
import com.selranex.model.CAddedDogItem;
import com.selranex.model.CDogTypeItem;
import com.selranex.model.CGridItem;
import com.selranex.model.PlayRule;
import com.selranex.model.ResultDog;

public class CMatchDog
{
	/**
	 * Runs once when the class is initialized, so the library load happens before any native
	 * method of this class is used.
	 */
	static
	{
		try
		{
			System.load("/data/data/com.example.radarapp/lib/libCMatchDog.so");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public native int openLog(String logPath);
	
	public native void closeLog();
	
	public native void dzgMatcherInit();
	
	public native ResultDog findMostMatch(MyLocation location);
	
	public native void dzgMatcherRelease();
	
	public native void setDogPlayRule(PlayRule dogRule);
	
	public native void setPlayPriority(int[] types, int[] priorities);
	
	public native void setIsCoordsShift(boolean isShift);
	
	public native void setDzgTypeInfo(CDogTypeItem[] dogTypeInfo);
	
	public native void setUserData(CAddedDogItem[] userData);
	
	public native void setTypeFilter(int types[]);
	
	public native int setData(CGridItem[] data);	
	public native String getPlayText(int speed);	
	public native void releasePlayText();
}
