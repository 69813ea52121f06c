/*
 * Orders WakelockInfo2 entries by count, highest first: for counts 3 and 7, compare returns 4, so
 * the 7 comes first.
 */
package com.bralelix.wakelockdetector.stats;

import com.bralelix.wakelockdetector.model.WakelockInfo2;

import java.util.Comparator;

/**
 * Entry comparator on single wakelock entries, descending
 */
public final class ByWakeCountComparator implements Comparator
{

	@Override
	public final int compare (Object obj1, Object obj2)
	{
		WakelockInfo2 app1 = (WakelockInfo2)obj1;
		WakelockInfo2 app2 = (WakelockInfo2)obj2;
		
		return app2.count - app1.count;
	}

}
