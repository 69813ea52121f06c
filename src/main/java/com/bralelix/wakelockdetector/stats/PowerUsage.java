package com.bralelix.wakelockdetector.stats;

/**
 * Power usage statistics
 */
public final class PowerUsage 
{
	public long elapsedRealtime;
	public long batteryUptime;
	public long batteryRealtime;
	
	public long realtimeMinusUptime;
	public long screenOnTime;
	public long uptimeMinusScreenOn;
	public int nonScreenOnPercent;
	/** When positive, the duration the list bars are scaled against instead of the list's longest. */
	public long maxDuration;


	/** Update the derived values */
	public final void updateDerived() 
	{
		// Negatives are clamped to zero before the differences and percentage are derived.
		if (batteryRealtime < 0) 
		{
			batteryRealtime = 0;
		}

		if (batteryUptime < 0) 
		{
			batteryUptime = 0;
		}

		if (screenOnTime < 0) 
		{
			screenOnTime = 0;
		}

		realtimeMinusUptime = batteryRealtime - batteryUptime;
		uptimeMinusScreenOn = batteryUptime - screenOnTime;

		if ((batteryRealtime - screenOnTime) <= 0) 
		{
			nonScreenOnPercent = 0;
		} 
		else 
		{
			// Example: realtime 1000, uptime 600, screen 200 gives 400 / 800 * 100 = 50. The guard
			// above avoids a zero or negative divisor.
			nonScreenOnPercent = (int)((float)uptimeMinusScreenOn / (batteryRealtime - screenOnTime) * 100.0F);
		}
	}

}
