package com.bralelix.wakelockdetector.stats;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The store's key, and the names and spans the statistics are shown with.
 */
public final class BillingConfig {
    /**
     * The store's public key of this app is not known here, so none is given.
     */
    public static final String publicKey = "";

    /**
     * A span of milliseconds as days, hours, minutes and seconds, e.g. 3,725,000 as "1h 2m 5s".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        StringBuilder text = new StringBuilder();
        if (seconds >= 86400) text.append(seconds / 86400).append("d ");
        if (seconds >= 3600) text.append(seconds / 3600 % 24).append("h ");
        if (seconds >= 60) text.append(seconds / 60 % 60).append("m ");
        return text.append(seconds % 60).append('s').toString();
    }

    public static String formatUid(int uid) {
        return String.valueOf(uid);
    }

    /**
     * The package and name of a uid: an app's label when the uid has one package, else the
     * system's name for the uid.
     */
    public static UidInfo getUidInfo(Context context, int uid) {
        UidInfo info = new UidInfo();
        info.setUid(uid);
        PackageManager pm = context.getPackageManager();
        String name = pm.getNameForUid(uid);
        String[] packages = pm.getPackagesForUid(uid);
        if (packages != null && packages.length > 0) {
            info.setUidNamePackage(packages[0]);
            info.setUniqueName(packages.length == 1);
            if (packages.length == 1) name = getAppLabel(context, packages[0]);
        }
        info.setUidName(name != null ? name : formatUid(uid));
        return info;
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
