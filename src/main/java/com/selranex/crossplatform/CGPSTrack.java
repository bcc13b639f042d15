/*
 * Exposes native methods to open a track file, record one GPS point and close the file, backed by
 * a library loaded from a fixed path.
 */
package com.selranex.crossplatform;

public class CGPSTrack 
{
	static
	{
		try
		{
			System.load("/data/data/com.example.radarapp/lib/libCGPSTrack.so");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public native int openTrackFile(String trackPath, String deviceId, long seconds);	
	public native int recordOneGPSPt(float longitude, float latitude, int azimuth, int speed, long seconds);	
	public native void closeTrackFile();
}
