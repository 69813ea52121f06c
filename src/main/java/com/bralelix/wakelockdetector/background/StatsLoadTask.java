/*
 * Background loader that builds the sorted list of WakelockInfo entries and hands it, with the
 * PowerUsage, to a StatsListener. setOptions must be called before execute, because loadStats
 * reads the options throughout. doInBackground runs loadStats, which stores results in the entries
 * and statsResult fields. onPostExecute then passes the returned list and statsResult to the
 * listener. A failed load or any exception returns null, and the listener still gets called.
 */
package com.bralelix.wakelockdetector.background;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.BatteryStatsProxy;
import com.bralelix.wakelockdetector.stats.ByNameComparator;
import com.bralelix.wakelockdetector.stats.ByWakeCountComparator;
import com.bralelix.wakelockdetector.stats.ByWakelockTimeComparator;
import com.bralelix.wakelockdetector.stats.PowerUsage;
import com.bralelix.wakelockdetector.stats.StatsSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class StatsLoadTask extends AsyncTask {

	private Context context;
	private BatteryStatsProxy statsCollector;
	private StatsListener listener;
	private StatsSettings options;	
	/**
	 * Entries from the last load, used only to flag entries whose total time grew; this may be
	 * null.
	 */
	private ArrayList<WakelockInfo> previousEntries;
	private ArrayList<WakelockInfo> entries;
	/**
	 * Set only after a successful load; it stays null if loading fails before that point.
	 */
	private PowerUsage statsResult;
	
	/**
	 * Options are not taken here; setOptions supplies them.
	 */
	public StatsLoadTask(Context context, StatsListener listener, ArrayList<WakelockInfo> previousEntries) {
		this.context = context;
		this.listener = listener;
		this.previousEntries = previousEntries;
	}	
	
	/**
	 * Load statistics
	 * @return ArrayList of WakeLockInfo
	 */
	private ArrayList<WakelockInfo> loadStats() {
		
		try {
		
			statsCollector = new BatteryStatsProxy(this.options);		
			boolean loaded = statsCollector.loadBatteryStats(this.context);
			if(loaded) {
				// Type 11 lists kernel wakelocks and refreshes only power usage. 10 collects
				// wakeups, and 0 and 1 collect wakelock times.
				if(options.wakelockType == 11) {
					// only refresh the PowerUsage usage
					statsCollector.refreshPowerUsage();						
					entries = statsCollector.collectKernelWakelocks(this.context);
				} else {
					
					// refresh uid stat
					statsCollector.refreshUidStats();
					
					HashMap<Integer, WakelockInfo> wakelocks = null;
					if(options.wakelockType == 10) {
						wakelocks = statsCollector.collectWakeups(this.context);				
					} else if(options.wakelockType == 1) {
						wakelocks = statsCollector.collectWakelockTimes(this.context, 1);
					} else if(options.wakelockType == 0) {
						wakelocks = statsCollector.collectWakelockTimes(this.context, options.wakelockType);				
					}
					
					// process wakelocks for comparison with previous stats if available
					if(this.previousEntries != null && wakelocks != null) {
						for(int i = 0;i < previousEntries.size(); i++) {
							int uid = previousEntries.get(i).uid;
							if(wakelocks.containsKey(uid)) {
								// An entry counts as increased when its total time grew by at
								// least 1000 since the previous load; from 5000 to 6200 gives
								// true, and to 5500 gives false. Uids missing from the previous
								// list keep their current flag.
								if(wakelocks.get(uid).totalTime - previousEntries.get(i).totalTime >= 1000) {
									wakelocks.get(uid).increased = true;
								} else {
									wakelocks.get(uid).increased = false;
								}
							}
						}
					}
					
					ArrayList<WakelockInfo> results = new ArrayList<WakelockInfo>(); 
					for(WakelockInfo info : wakelocks.values()) {
						if(options.advancedMode) {
							results.add(info);
						} else {
							// This applies the same filter as the medium widget: a uid above 2000
							// and a non-blank package name, unless advanced mode is on.
							if(info.uid > 2000 && info.packageName.trim().length() > 0) {
								results.add(info);
							}
						}
					}
					
					// check active applications
					ActivityManager manager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
					HashMap<String, Integer> processNames = new HashMap<String, Integer>();
					// Maps each running process name to its pid; if a name repeats, the later
					// process wins.
					for(int i = 0;i < procInfos.size(); i++) {
						processNames.put(procInfos.get(i).processName, procInfos.get(i).pid);						
					}
					for(int i = 0;i < results.size(); i++) {
						String procName = results.get(i).packageName;
						// The pid is reset to 0 and set only when the package name exactly matches
						// a running process name, so "com.x" does not match a process named
						// "com.x:remote".
						results.get(i).pid = 0;
						if(processNames.containsKey(procName)) {
							results.get(i).pid = processNames.get(procName);
						}
					}		
					
					entries = results;
					
				}
				
				// Read for both the kernel path and the uid path, after the matching refresh call.
				statsResult = statsCollector.getPowerUsage();
			} else {
				return null;
			}
			
		} catch(Exception ex) {
			// The exception message may be null. It is kept in recentErrors, which the crash-report
			// mail appends.
			MainActivity.recentErrors.add(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
			 
		ByWakelockTimeComparator byWakelockTimeComp = new ByWakelockTimeComparator();
		ByWakeCountComparator byWakeCountComp = new ByWakeCountComparator();
		
		// Any sort mode other than these three leaves the collected order unchanged.
		switch(options.sortMode) {
			case ABC:
				ByNameComparator byNameComp = new ByNameComparator();
				Collections.sort(entries, byNameComp);				
				break;
			case USAGE:
				Collections.sort(entries, byWakelockTimeComp);
				break;
			case ACTIVE:
				// In ACTIVE mode, entries with a running process (pid above 0) come first, and
				// each group is sorted by wakelock time on its own.
				ArrayList<WakelockInfo> activeList = new ArrayList<WakelockInfo>();
				ArrayList<WakelockInfo> inActiveList = new ArrayList<WakelockInfo>();
				for(WakelockInfo info : entries) {
					if(info.pid > 0) {
						activeList.add(info);
					} else {
						inActiveList.add(info);
					}
				}
				Collections.sort(activeList, byWakelockTimeComp);
				Collections.sort(inActiveList, byWakelockTimeComp);
				entries = new ArrayList<WakelockInfo>();
				entries.addAll(activeList);
				entries.addAll(inActiveList);
				break;
		}
		
		// Each entry's own wakelock list is sorted by wake count; entries with a null list are
		// skipped.
		for(int i = 0; i < entries.size(); i++) {
			WakelockInfo winfo = entries.get(i);
			if(winfo.wakelocks != null) {
				Collections.sort(entries.get(i).wakelocks, byWakeCountComp);
			}
		}
		
		return entries;
	}
	
	/**
	 * Must be called before execute; loadStats reads these options for the proxy, the wakelock
	 * type, the filtering and the sort mode.
	 */
	public final void setOptions(StatsSettings options) {
		this.options = options;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadStats();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// A null result, from a failed load, is passed on as a null list.
		final ArrayList<WakelockInfo> wakeEntries = (ArrayList<WakelockInfo>)result;
		this.listener.onStatsLoaded(wakeEntries, this.statsResult);
	}
}
