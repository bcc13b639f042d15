/*
 * Keeps up to 100 locations in a preallocated list used as a ring buffer, where index is the slot
 * after the newest entry. getLatest reads the slot just below index. getRecent returns up to ten
 * entries, newest first, walking back from index and, once the buffer has wrapped, continuing from
 * the top of the filled slots.
 */
package com.selranex.data;

import com.selranex.location.MyLocation;

import java.util.ArrayList;

public final class LocationCache
{	
	private static LocationCache instance = null;
	private static int capacity = 100;
	/**
	 * Starts at -1, meaning nothing has been added; after any add it holds one past the newest
	 * slot, between 1 and 100.
	 */
	private int index = -1;
	private int count = -1;
	private ArrayList<MyLocation> locations;
	
	public static LocationCache getInstance() 
	{
		if (instance == null)
		{
			instance = new LocationCache();
		}
		
		return instance;
	}
	
	private LocationCache()
	{	
		locations = new ArrayList<MyLocation>(capacity);
		for (int i=0; i<capacity; i++)
		{
			locations.add(new MyLocation());
		}
	}
	
	private int getCount()
	{
		if (count == -1)
		{
			count = index;
		}
		return count;
	}
	
	public final void add(MyLocation loc)
	{
		// ring buffer: wrap around once the capacity is reached
		if (locations == null || index >= capacity)
		{
			// When index reaches 100, 100 % 100 gives slot 0, so the oldest entry is overwritten,
			// and index then becomes 1.
			index = index % capacity;
			locations.set(index, loc);
			count = capacity;
		}
		else
		{
			if (index < 0)
			{
				index = 0;
			}
			locations.set(index, loc);
		}
		
		index += 1;
	}
	
	public final MyLocation getLatest()
	{
		MyLocation loc = null;
		if (index >= 0)
		{
			loc = locations.get(index - 1);
		}
		
		return loc;
	}
	
	public final ArrayList<MyLocation> getRecent()
	{
		ArrayList<MyLocation> recentLoc = new ArrayList<MyLocation>();
		if (getCount() <= 0)
		{
			recentLoc = null;
		}
		else if (10 < index)
		{
			// With more than ten entries below index, the ten slots just under it are taken,
			// newest first; for example, index 15 gives slots 14 down to 5.
			for (int i=0; i<10; i+=1)
			{
				recentLoc.add(locations.get(index - 1 - i));
			}
		}
		else if (10 > index)
		{
			for (int i=0; i<index; i+=1)
			{
				recentLoc.add(locations.get(index - 1 - i));
			}
			// then on from the ring's other end, newest first, to 10 in all
			for (int i=getCount()-1; i>=index && recentLoc.size()<10; i-=1)
			{
				recentLoc.add(locations.get(i));
			}
		}
		else
		{
			for (int i=0; i<index; i+=1)
			{
				recentLoc.add(locations.get(index - 1 - i));
			}
		}
		
		return recentLoc;
	}
}
