/*
 * Plain JUnit checks, without the Android runtime, of the sort orders for wakelock rows and of the
 * values PowerUsage derives from its raw times when updateDerived runs.
 */
package com.bralelix.wakelockdetector.stats;

import static org.junit.Assert.*;

import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.model.WakelockInfo2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StatsRulesTest {

    private static WakelockInfo info(String name, int time) {
        WakelockInfo info = new WakelockInfo();
        info.name = name;
        info.totalTime = time;
        return info;
    }

    @Test
    public void comparatorsOrderByNameIgnoringCaseAndByTimeAndCountDescending() {
        List<WakelockInfo> rows = new ArrayList<WakelockInfo>(Arrays.asList(
                info("beta", 5), info("Alpha", 30), info("gamma", 10)));
        // Name order gives Alpha, beta, gamma. The time and count orders below put the largest
        // value first.
        Collections.sort(rows, new ByNameComparator());
        assertEquals(Arrays.asList("Alpha", "beta", "gamma"),
                Arrays.asList(rows.get(0).name, rows.get(1).name, rows.get(2).name));
        Collections.sort(rows, new ByWakelockTimeComparator());
        assertEquals(Arrays.asList(30, 10, 5),
                Arrays.asList(rows.get(0).totalTime, rows.get(1).totalTime, rows.get(2).totalTime));

        List<WakelockInfo2> wakelocks = new ArrayList<WakelockInfo2>(Arrays.asList(
                new WakelockInfo2("a", 0, 2), new WakelockInfo2("b", 0, 7), new WakelockInfo2("c", 0, 4)));
        Collections.sort(wakelocks, new ByWakeCountComparator());
        assertEquals("b", wakelocks.get(0).name);
        assertEquals("a", wakelocks.get(2).name);
    }

    @Test
    public void powerUsageDerivesSleepAwakeAndPercent() {
        PowerUsage usage = new PowerUsage();
        usage.batteryRealtime = 1000;
        usage.batteryUptime = 600;
        usage.screenOnTime = 200;
        // 1000 - 600 = 400 and 600 - 200 = 400, and the non-screen-on percent comes out at 50.
        usage.updateDerived();
        assertEquals(400, usage.realtimeMinusUptime);
        assertEquals(400, usage.uptimeMinusScreenOn);
        assertEquals(50, usage.nonScreenOnPercent);
    }

    @Test
    public void powerUsageClampsNegativesAndGuardsTheDivisor() {
        PowerUsage usage = new PowerUsage();
        usage.batteryRealtime = -5;
        usage.batteryUptime = -3;
        usage.screenOnTime = -1;
        // Negative inputs are raised to 0 in place, so the derived values are 0 too.
        usage.updateDerived();
        assertEquals(0, usage.batteryRealtime);
        assertEquals(0, usage.realtimeMinusUptime);
        assertEquals(0, usage.nonScreenOnPercent);

        // The same object is reused. With all three times equal, every difference is 0 and the
        // percent is expected to be 0.
        usage.batteryRealtime = 500;
        usage.batteryUptime = 500;
        usage.screenOnTime = 500;
        usage.updateDerived();
        assertEquals(0, usage.nonScreenOnPercent);
    }
}
