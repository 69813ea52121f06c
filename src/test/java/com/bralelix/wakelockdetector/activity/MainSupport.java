/*
 * Shared base for MainActivity tests. Before each test, AsyncTasks are made to run in place.
 * startMain builds the activity through setup and fills a standalone MenuBuilder that click
 * drives. load and row skip the real loader and call StatsCallbackListener.onStatsLoaded with
 * made-up rows and fixed totals. rowView asks the list's adapter for a row the way the list itself
 * would.
 */
package com.bralelix.wakelockdetector.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.model.WakelockInfo2;
import com.bralelix.wakelockdetector.stats.PowerUsage;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Starts MainActivity with its stats load run through, and hands it rows as the loader would.
 */
public abstract class MainSupport {
    protected Preferences prefs;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    protected MenuBuilder menu;

    @Before
    public void runLoadsInPlace() {
        // Running each AsyncTask on the calling thread lets the stats load finish inside setup(),
        // so tests see its result without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = new Preferences(RuntimeEnvironment.getApplication());
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The menu lives outside any window, so its items are read directly. Icon changes only
        // show after onCreateOptionsMenu runs again.
        menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        return main;
    }

    protected void click(int itemId) {
        main.onOptionsItemSelected(menu.findItem(itemId));
        // Idling the main looper runs whatever the selection posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands the rows to MainActivity's listener as a finished load does, with these totals. */
    protected void load(int type, WakelockInfo... rows) {
        // The type is set before the rows arrive, since the adapter the rows end in follows the
        // type.
        main.displayState.wakelockType = type;
        PowerUsage usage = new PowerUsage();
        // These totals are what the tests assert: 3,600,000 ms shows as 1h 0m 0s, 1,200,000 as 20m
        // 0s and 400,000 as 6m 40s.
        usage.batteryRealtime = 3600000;
        usage.batteryUptime = 1200000;
        usage.screenOnTime = 400000;
        new StatsCallbackListener(main).onStatsLoaded(new ArrayList<WakelockInfo>(Arrays.asList(rows)), usage);
    }

    protected static WakelockInfo row(int uid, String name, String packageName, int time, int count,
                                      WakelockInfo2... wakelocks) {
        WakelockInfo info = new WakelockInfo();
        info.uid = uid;
        info.name = name;
        info.packageName = packageName;
        info.totalTime = time;
        info.count = count;
        info.wakelocks.addAll(Arrays.asList(wakelocks));
        return info;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list row at a position, as the list itself builds it (below the header). */
    protected View rowView(int position) {
        // Position + 1 skips the header view at position 0 of the list's adapter.
        return main.listView.getAdapter().getView(position + 1, null, main.listView);
    }
}
