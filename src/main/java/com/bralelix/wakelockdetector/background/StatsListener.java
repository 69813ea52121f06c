/*
 * Callback that receives the sorted entries, or null after a failed load, plus the power usage.
 */
package com.bralelix.wakelockdetector.background;

import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.PowerUsage;

import java.util.ArrayList;

public interface StatsListener {

	public void onStatsLoaded(ArrayList<WakelockInfo> infos, PowerUsage usage);
}
