/*
 * Loads a native decoder library from a fixed app path when the class initializes and exposes one
 * native decode method.
 */
package com.selranex.crossplatform;

import com.selranex.model.DogItem;

public class CDecodeDog
{
	static
	{
		try
		{
			System.load("/data/data/com.example.radarapp/lib/libCDecodeDog.so");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public native DogItem[] decodeDzgData(DogItem dog, String filePath, int offset, int length);
}
