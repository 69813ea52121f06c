/*
 * Reads Android's internal battery statistics through reflection and turns them into per-UID
 * wakelock times, per-UID wakeup counts and a kernel wakelock list. loadBatteryStats fetches a
 * parcelled snapshot from the "batteryinfo" service and rebuilds it as a BatteryStatsImpl object.
 * refreshUidStats then updates the PowerUsage times and the per-UID array that the collectors
 * walk. The battery realtime saved by refreshPowerUsage is the time base for each timer query, so
 * calls must run in the order load, refresh, collect. The statsType of the shared StatsSettings is
 * the type argument of the timer, wakeup and battery-time queries.
 */
package com.bralelix.wakelockdetector.stats;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.model.WakelockInfo2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BatteryStatsProxy
{
	/**
	 * Set by loadBatteryStats; until then the read helpers and refreshUidStats fail inside their
	 * try blocks and fall back to 0 or leave their state unchanged.
	 */
	private Class m_batteryStatsClass = null;
	/**
	 * Snapshot rebuilt from the service's parcel; reset to null when loading fails.
	 */
	public Object m_batteryStats = null;
	private String m_tag = "StatsProxy";
	/**
	 * Per-UID stat objects from getUidStats, read by position with valueAt; null until
	 * refreshUidStats succeeds.
	 */
	private SparseArray< ? > m_uidStats = null;
	
	private StatsSettings m_statsConfig;
	private PowerUsage m_powerUsage;
	/**
	 * Battery realtime in the unit computeBatteryRealtime returns; refreshPowerUsage passes
	 * microseconds and divides the result by 1000 for PowerUsage. It is the time base of every
	 * getTotalTimeLocked call.
	 */
	private long m_batteryRealtime;

	/**
	 * CTOR
	 * @param config the statistics settings
	 */
	public BatteryStatsProxy(StatsSettings config) 
	{
		m_statsConfig = config;
		m_powerUsage = new PowerUsage();
	}


	/**
	 * Get batteryRealtime from BatteryStats object
	 */
	private Long readBatteryRealtime(long elapsed, int type)
	{
		Long batteryRealtime = new Long(0);

		try 
		{
			Class[] params = {long.class, int.class};
			// Reflective call to computeBatteryRealtime(long, int) on the snapshot;
			// IllegalArgumentException is rethrown, while any other failure, such as a missing
			// method or a null snapshot, returns 0.
			Method method = m_batteryStatsClass.getMethod("computeBatteryRealtime", params);
			Object[] arglist = {new Long(elapsed), new Integer(type)};
			batteryRealtime = (Long)method.invoke(m_batteryStats, arglist);

		} 
		catch (IllegalArgumentException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			batteryRealtime = new Long(0);
		}

		return batteryRealtime;
	}


	/**
	 * Get batteryUptime from BatteryStats object
	 */
	private Long readBatteryUptime(long elapsed, int type)
	{
		Long batteryUptime;

		batteryUptime = new Long(0);

		try 
		{
			Class[] params = {long.class, int.class};
			// Same pattern as readBatteryRealtime with computeBatteryUptime: argument errors are
			// rethrown, other failures give 0.
			Method method = m_batteryStatsClass.getMethod("computeBatteryUptime", params);
			Object[] arglist = {new Long(elapsed), new Integer(type)};
			batteryUptime = (Long)method.invoke(m_batteryStats, arglist);

		} 
		catch (IllegalArgumentException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			batteryUptime = new Long(0);
		}

		return batteryUptime;
	}


	/**
	 * Get screenOnTime from BatteryStats object
	 */
	private Long readScreenOnTime(long elapsed, int type)
	{
		Long screenOnTime;

		screenOnTime = new Long(0);

		try 
		{
			Class[] params = {long.class, int.class};
			// Same pattern with getScreenOnTime; failures other than IllegalArgumentException give
			// 0.
			Method method = m_batteryStatsClass.getMethod("getScreenOnTime", params);
			Object[] arglist = {new Long(elapsed), new Integer(type)};
			screenOnTime = (Long)method.invoke(m_batteryStats, arglist);

		} 
		catch (IllegalArgumentException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			screenOnTime = new Long(0);
		}

		return screenOnTime;
	}

	
	/**
	 * Returns the Power Usage object
	 */
	public final PowerUsage getPowerUsage()
	{
		return m_powerUsage;
	}


	/**
	 * Get wakelock information
	 */
	public final synchronized HashMap< Integer, WakelockInfo> collectWakelockTimes(Context context, final int which)
	{
		HashMap<Integer, WakelockInfo> appDetails;
		Map wakelockStats;
		Object u;
		
		try
		{
			appDetails = new HashMap<Integer, WakelockInfo>();
			ClassLoader cl = context.getClassLoader();
			Class<?> clsUid = cl.loadClass("com.android.internal.os.BatteryStatsImpl$Uid");
			
			// If refreshUidStats has not filled m_uidStats, size() throws here and the catch below
			// returns null instead of a map.
			for (int iu = 0; iu < m_uidStats.size(); iu ++) 
			{
				u = m_uidStats.valueAt(iu);
				wakelockStats = (Map)clsUid.getMethod("getWakelockStats").invoke(u);
				
				Integer uid = (Integer)clsUid.getMethod("getUid").invoke(u);
		
				for (Map.Entry ent : (Set<Map.Entry>)wakelockStats.entrySet()) 
				{
					Object wakelock = ent.getValue();
					// The timer kind is chosen by the which argument, not statsType; a null timer
					// means this wakelock is skipped.
					Object timer = cl.loadClass("com.android.internal.os.BatteryStatsImpl$Uid$Wakelock").getMethod("getWakeTime", int.class).invoke(wakelock, which);
					if (timer != null) 
					{
						Class<?> clsTimer = cl.loadClass("com.android.internal.os.BatteryStatsImpl$Timer");
						
						// Measured up to m_batteryRealtime, so refreshPowerUsage must have run
						// before; refreshUidStats does that.
						long totalTimeMicrosec = (Long)clsTimer.getMethod("getTotalTimeLocked", long.class, int.class).invoke(timer, new Long(m_batteryRealtime),  m_statsConfig.statsType);
						// Microseconds to milliseconds, e.g. 2,500,000 becomes 2500. Results above
						// Integer.MAX_VALUE ms wrap in the cast.
						int totalTimeMillisec = (int) (totalTimeMicrosec / 1000);
						int count = (Integer)clsTimer.getMethod("getCountLocked", int.class).invoke(timer, new Integer(m_statsConfig.statsType));
						
						// Keeps only wakelocks held at least 100 ms: 99 ms divides to 0 and is
						// dropped, 150 ms divides to 1 and is kept.
						if (totalTimeMillisec / 100 > 0)
						{
							String name = (String)ent.getKey();
							WakelockInfo2 app = new WakelockInfo2(name, totalTimeMillisec, count);
							
							// The first kept wakelock of a UID creates its entry, with name,
							// package and label looked up once; later ones only append to its
							// list.
							WakelockInfo ai = appDetails.get(uid);
							if (ai == null)
							{
								ai = new WakelockInfo();
								
								// get uidName and packageName
								UidInfo ui = BillingConfig.getUidInfo(context, uid);
								ai.uid = uid;
								ai.name = ui.getUidName();
								ai.packageName = ui.getUidNamePackage();
								ai.label = BillingConfig.getAppLabel(context, ui.getUidNamePackage());
								ai.wakelocks = new ArrayList<WakelockInfo2>();
								ai.wakelocks.add(app);
								
								appDetails.put(uid, ai);
							}
							else
								appDetails.get(uid).wakelocks.add(app);
								
							// Each kept wakelock adds its time and count to the UID, so wakelocks
							// of 150 ms and 300 ms add 450 ms to its totalTime.
							appDetails.get(uid).totalTime += totalTimeMillisec;	
							appDetails.get(uid).count += count;				
						}
					}
				}
			}

			return appDetails;
		}
		catch (Exception ex)
		{
			// Any failure returns null and records the message in MainActivity.recentErrors.
			ex.printStackTrace();
			MainActivity.recentErrors.add(ex.getMessage());
			return null;
		}
	}
	
	
	/**
	 * Loads the BatteryStats object from the battery info service
	 * @param context the context whose class loader is used
	 * @return true if the stats were loaded
	 */
	public final synchronized boolean loadBatteryStats(Context context)
	{
		// Set to false by any exception in the chain below.
		boolean success = true;
		Parcel parcel = null;
		
		try
		{
			// load BatteryStats class
			ClassLoader cl = context.getClassLoader();
			m_batteryStatsClass = cl.loadClass("com.android.internal.os.BatteryStatsImpl");
			
			Class<?> cms = cl.loadClass("android.os.ServiceManager");
			Method m = cms.getMethod("getService", String.class);
			// Binder of the "batteryinfo" system service, found by reflection on ServiceManager;
			// the IBatteryStats stub then wraps it so getStatistics can be called.
			IBinder b = (IBinder)m.invoke(cms, "batteryinfo");
			
			Class<?> c = cl.loadClass("com.android.internal.app.IBatteryStats$Stub");
			Method m2 = c.getMethod("asInterface", IBinder.class);
			Object bi = m2.invoke(c, b);
			
			Method m3 = cl.loadClass("com.android.internal.app.IBatteryStats").getMethod("getStatistics");
			// getStatistics returns the whole statistics object marshalled into a byte array.
			byte[] data = (byte[])m3.invoke(bi);
	
			parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			// unmarshall leaves the position at the end, so it is rewound for createFromParcel to
			// read from the first byte.
			parcel.setDataPosition(0);
			
			Class<?> cl2 = cl.loadClass("com.android.internal.os.BatteryStatsImpl");
			Field f = cl2.getField("CREATOR");
			Parcelable.Creator<?> parcelable = (Parcelable.Creator<?>) f.get(cl2);
			// The public static CREATOR of BatteryStatsImpl rebuilds the object from the parcel.
			m_batteryStats = parcelable.createFromParcel(parcel);
		}
		catch (Exception ex)
		{
			// Errors raised inside reflected calls arrive wrapped in InvocationTargetException, so
			// the message of their cause is recorded instead.
			if (ex instanceof InvocationTargetException && ex.getCause() != null)
				MainActivity.recentErrors.add(((InvocationTargetException) ex).getCause().getMessage());
			else
				MainActivity.recentErrors.add(ex.getMessage());
			
			m_batteryStats = null;
			success = false;
		}
		finally
		{
			// Returns the parcel to the pool whether loading worked or not.
			if (parcel != null) parcel.recycle();
		}
		
		return success;
	}
	
	
	/**
	 * Collects the wakeups per UID
	 * @param context the context whose class loader is used
	 * @return the wakeup info keyed by UID
	 */
	public final synchronized HashMap<Integer, WakelockInfo> collectWakeups(Context context) 
	{
		HashMap<Integer, WakelockInfo> appDetails = new HashMap<>();

		// Before refreshUidStats there are no UID stats, so an empty map is returned rather than
		// null.
		if (m_uidStats == null) return appDetails;

		try 
		{
			ClassLoader cl = context.getClassLoader();
			Class<?> clsUid = cl.loadClass("com.android.internal.os.BatteryStatsImpl$Uid");
			Object u;
			int uSize = m_uidStats.size();

			for (int iu = 0; iu < uSize; iu ++) 
			{
				u = m_uidStats.valueAt(iu);
				Method m = clsUid.getMethod("getPackageStats");
				Integer uid = (Integer)clsUid.getMethod("getUid").invoke(u);
				Map pkgs = (Map)m.invoke(u);
				if (pkgs.size() > 0) 
				{
					for (Map.Entry ent : (Set<Map.Entry>)pkgs.entrySet()) 
					{
						Object pkg = ent.getValue();
						// Wakeup count of one package for the configured statsType.
						Integer wakeups = (Integer)cl.loadClass("com.android.internal.os.BatteryStatsImpl$Uid$Pkg").getMethod("getWakeups", int.class).invoke(pkg, new Integer(m_statsConfig.statsType));

						if (wakeups != 0)
						{
							WakelockInfo ai = appDetails.get(uid);
							// The first package with nonzero wakeups creates a UID entry; later
							// packages of the same UID add theirs to it. totalTime holds a wakeup
							// count here, not milliseconds.
							if (ai == null) 
							{
								ai = new WakelockInfo();
								
								// get uidName and packageName
								UidInfo ui = BillingConfig.getUidInfo(context, uid);
								ai.uid = uid;
								ai.name = ui.getUidName();
								ai.packageName = ui.getUidNamePackage();
								ai.label = BillingConfig.getAppLabel(context, ui.getUidNamePackage());
								ai.wakelocks = new ArrayList<WakelockInfo2>();
								ai.totalTime = wakeups;
								
								// One unnamed entry stands for the whole UID, and later packages
								// add to its duration at index 0; for example, 3 and then 2
								// wakeups give totalTime 5.
								WakelockInfo2 inf = new WakelockInfo2("", wakeups, 0);
								ai.wakelocks.add(inf);
								appDetails.put(uid, ai);
							}
							else
							{
								ai.totalTime += wakeups;
								ai.wakelocks.get(0).duration += wakeups;
							}
						}
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			// Rethrows the checked reflection exception unchanged, so unlike the other collectors
			// a failure here reaches the caller instead of producing a null result.
			throw BatteryStatsProxy.<RuntimeException>sneakyThrow(ex);
		}

		return appDetails;
	}
	
	
	/**
	 * Read usage (kernel) data from the operating system
	 */
	public final void refreshPowerUsage()
	{
		m_powerUsage.elapsedRealtime = SystemClock.elapsedRealtime();
		// elapsedRealtime is in milliseconds; times 1000 gives microseconds, e.g. 5000 ms becomes
		// 5,000,000.
		m_batteryRealtime = readBatteryRealtime(m_powerUsage.elapsedRealtime * 1000, m_statsConfig.statsType);
		// Results come back in microseconds and are divided by 1000 so PowerUsage holds
		// milliseconds.
		m_powerUsage.batteryRealtime = m_batteryRealtime/ 1000;
		m_powerUsage.batteryUptime = readBatteryUptime(m_powerUsage.elapsedRealtime * 1000, m_statsConfig.statsType) / 1000;
		// Screen-on time is measured up to the battery realtime, not the elapsed clock.
		m_powerUsage.screenOnTime = readScreenOnTime(m_batteryRealtime, m_statsConfig.statsType) / 1000;
	}
	
	
	/**
	 * Collects info about the kernel wakelocks
	 * @param context the context whose class loader is used
	 */
	public final ArrayList<WakelockInfo> collectKernelWakelocks(Context context) 
	{
		ArrayList<WakelockInfo> returnedList = new ArrayList<WakelockInfo>();
		
		try
		{
			ClassLoader cl = context.getClassLoader();
			Class<?> clsBatteryBase = cl.loadClass("com.android.internal.os.BatteryStatsImpl");
			Method mkernelWakelockStats = clsBatteryBase.getMethod("getKernelWakelockStats");
			Class<?> clsTimer = cl.loadClass("com.android.internal.os.BatteryStatsImpl$SamplingTimer");
			// If any of these declared fields is absent, NoSuchFieldException lands in the catch
			// and the method returns null.
			Field mCurrentReportedCount = clsTimer.getDeclaredField("mCurrentReportedCount");
			Field mCurrentReportedTotalTime = clsTimer.getDeclaredField("mCurrentReportedTotalTime");
			Field mUnpluggedReportedCount = clsTimer.getDeclaredField("mUnpluggedReportedCount");
			Field mUnpluggedReportedTotalTime = clsTimer.getDeclaredField("mUnpluggedReportedTotalTime");
			Field mInDischarge = clsTimer.getDeclaredField("mInDischarge");
			Field mTrackingReportedValues = clsTimer.getDeclaredField("mTrackingReportedValues");
	
			// setAccessible lets the get calls below read these fields whatever their access
			// modifier.
			mCurrentReportedCount.setAccessible(true);
			mCurrentReportedTotalTime.setAccessible(true);
			mUnpluggedReportedCount.setAccessible(true);
			mUnpluggedReportedTotalTime.setAccessible(true);
			mInDischarge.setAccessible(true);
			mTrackingReportedValues.setAccessible(true);
	
			// Invoked on m_batteryStats, so loadBatteryStats must have succeeded first; with a
			// null snapshot, invoke throws and the method returns null.
			Map wakelockStats = (Map)mkernelWakelockStats.invoke(m_batteryStats);
			WakelockInfo ai = null;
	
			// Iterates the wakelock info data
			for (Map.Entry<String, Object> ent : (Set<Map.Entry<String, Object>>)wakelockStats.entrySet()) 
			{
				String name = ent.getKey();							// get wakelock name
				Object timer = ent.getValue();						// get wakelock info
				mCurrentReportedCount.get(timer);
				mCurrentReportedTotalTime.get(timer);
				mUnpluggedReportedCount.get(timer);
				mUnpluggedReportedTotalTime.get(timer);
				mInDischarge.get(timer);
				mTrackingReportedValues.get(timer);
				
				Class[] lparam = {long.class, int.class};
				Object[] larg = {new Long(m_batteryRealtime), new Integer(m_statsConfig.statsType)};		// args
				Method method2 = clsTimer.getMethod("getTotalTimeLocked", lparam);
				
				Class[] iparam = {int.class};
				Object[] iarg = {new Integer(m_statsConfig.statsType)};		// args
				Method method3 = clsTimer.getMethod("getCountLocked", iparam);
				
				long rawRealtime = (Long)method2.invoke(timer, larg);
				Integer value = (Integer)method3.invoke(timer, iarg);
	
				// Only kernel wakelocks with both positive time and positive count are listed;
				// their per-app wakelock list stays empty.
				if (rawRealtime > 0 && value > 0)
				{
					ai = new WakelockInfo();
					// Any double quotes are stripped from the kernel wakelock name.
					ai.name = name.replace("\"", "");
					ai.totalTime = (int)(rawRealtime / (2 * 1000));
					ai.count = value;
					ai.wakelocks = new ArrayList<WakelockInfo2>();
					returnedList.add(ai);
				}
			}
		}
		catch (Exception ex)
		{
			// The recorded text includes the cause's message, which for a failed reflective call
			// holds the underlying error.
			String causeMessage = ex.getCause() != null ? ex.getCause().getMessage() : null;
			MainActivity.recentErrors.add("An exception occured in getKernelWakelockStats(). Message: " + ex.getMessage() + ", cause: " + causeMessage);
			returnedList = null;
		}
		
		return returnedList;
	}
	

	/**
	 * Collects UID usage stats
	 */
	public final void refreshUidStats()
	{
		// Refresh general usage stats
		refreshPowerUsage();

		try 
		{
			// refreshPowerUsage has just run, so later timer reads use a current battery realtime;
			// exceptions other than IllegalArgumentException leave m_uidStats as it was.
			Method m = m_batteryStatsClass.getMethod("getUidStats");
			m_uidStats = (SparseArray< ? >)m.invoke(m_batteryStats);
		} 
		catch (IllegalArgumentException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
		}
	}


	/**
	 * Rethrows a checked exception without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generic casts are erased, so this cast checks nothing and the checked exception is
		// thrown as it is; callers write throw sneakyThrow(ex) so their flow visibly ends there.
		throw (T) thrown;
	}
}
