/*
 * Orders WakelockInfo entries alphabetically by name, ignoring case; objects of any other type
 * cause a ClassCastException.
 */
package com.bralelix.wakelockdetector.stats;

import com.bralelix.wakelockdetector.model.WakelockInfo;

import java.util.Comparator;

/**
 * Entry comparator on name
 */
public final class ByNameComparator implements Comparator 
{

	@Override
	public final int compare  (Object obj1, Object obj2) 
	{
		WakelockInfo app1 = (WakelockInfo)obj1;
		WakelockInfo app2 = (WakelockInfo)obj2;
		
		return app1.name.compareToIgnoreCase(app2.name);
	}

}
