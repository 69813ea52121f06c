/*
 * Mutable settings shared with BatteryStatsProxy, whose timer, wakeup and battery-time queries
 * take statsType as their type argument.
 */
package com.bralelix.wakelockdetector.stats;

import com.bralelix.wakelockdetector.activity.ViewMode;

/**
 * Defines the various statistical settings
 */
public final class StatsSettings 
{
	public boolean advancedMode;
	public ViewMode sortMode;

	public int wakelockType;
	public int statsType;
}
