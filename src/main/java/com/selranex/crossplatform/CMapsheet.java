/*
 * Exposes one static native grid lookup, backed by a library loaded from a fixed path at class
 * initialization.
 */
package com.selranex.crossplatform;

public class CMapsheet
{
	static
	{
		try
		{
			System.load("/data/data/com.example.radarapp/lib/libCMapsheet.so");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static native int[] getAroundGridIDsByPt(double longitude, double latitude, int size);
}
