package com.bralelix.wakelockdetector.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One row of the statistics: an app (uid) with its wakelocks, or a kernel wakelock.
 */
public final class WakelockInfo {
    public int uid;
    public String name = "";
    public String packageName = "";
    public String label = "";
    public Drawable icon;
    /**
     * Milliseconds held, or the number of wakeups when the row counts wakeups.
     */
    public int totalTime;
    public int count;
    public ArrayList<WakelockInfo2> wakelocks = new ArrayList<WakelockInfo2>();
    /**
     * The pid of the app's running process, 0 when it does not run.
     */
    public int pid;
    /**
     * Whether the time grew by a second or more since the last load.
     */
    public boolean increased;
}
