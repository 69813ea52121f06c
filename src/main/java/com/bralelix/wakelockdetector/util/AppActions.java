package com.bralelix.wakelockdetector.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bralelix.wakelockdetector.helper.Preferences;

import java.util.UUID;

/**
 * Screens of other apps opened for a package, and the purchase marker.
 */
public final class AppActions {

    /**
     * Opens the store page of a package; true when a screen could be started.
     */
    public static boolean openStorePage(Context context, String packageName) {
        return start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
    }

    public static boolean openAppInfo(Context context, String packageName) {
        return start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName)));
    }

    /**
     * Starts the app of a package; false when it has no launcher screen.
     */
    public static boolean bringToFront(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent);
    }

    /**
     * The purchase marker: a random value made once per install. A product counts as owned while
     * the preference under its product key holds this value, and only a purchase stores it there.
     */
    public static String getPremiumHash(Preferences prefs) {
        String marker = prefs.getString("prefs_install_marker", "");
        if (marker.length() == 0) {
            marker = UUID.randomUUID().toString();
            prefs.putString("prefs_install_marker", marker);
        }
        return marker;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
