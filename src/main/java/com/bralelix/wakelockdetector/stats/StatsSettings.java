package com.bralelix.wakelockdetector.stats;

import com.bralelix.wakelockdetector.activity.ViewMode;

/**
 * Defines the various statistical settings
 */
public final class StatsSettings 
{
	public boolean enabled;
	public ViewMode activityState;

	public int sortOrder;
	/**
	 * Passed as the stats type argument to every BatteryStats time and count call.
	 */
	public int statsType;
}
