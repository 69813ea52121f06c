/*
 * Holds one wakelock's name, duration and count in public fields. The constructor sets them, and
 * any holder may change them later.
 */
package com.bralelix.wakelockdetector.model;

/**
 * One named wakelock of an app.
 */
public final class WakelockInfo2 {
    public String name;
    public int duration;
    public int count;

    public WakelockInfo2(String name, int duration, int count) {
        this.name = name;
        this.duration = duration;
        this.count = count;
    }
}
