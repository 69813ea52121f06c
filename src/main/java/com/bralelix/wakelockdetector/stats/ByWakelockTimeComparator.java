/*
 * Orders WakelockInfo entries by totalTime, largest first: for 100 and 250, compare returns 150,
 * so 250 comes first.
 */
package com.bralelix.wakelockdetector.stats;

import com.bralelix.wakelockdetector.model.WakelockInfo;

import java.util.Comparator;

/**
 * Entry comparator on wakelock time
 */
public final class ByWakelockTimeComparator implements Comparator
{
	@Override
	public final int compare(Object obj1, Object obj2)
	{
		WakelockInfo app1 = (WakelockInfo)obj1;
		WakelockInfo app2 = (WakelockInfo)obj2;
		
		return app2.totalTime - app1.totalTime;
	}

}
