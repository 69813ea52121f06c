/*
 * Saves the stats-since choice from a settings switch and tells both home-screen widget providers
 * to redraw. Checked stores 3 and unchecked stores 2 in "pref_last_stats_since_type".
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.bralelix.wakelockdetector.widget.MediumWidgetProvider;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;

final class StatsSinceToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    StatsSinceToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.prefs.putInt("pref_last_stats_since_type", (checked ? 1 : 0) + 2);
        Intent smallIntent = new Intent(activity, SmallWidgetProvider.class);
        // An explicit intent naming the provider class sends the broadcast only to that receiver,
        // so each provider gets its own.
        smallIntent.setAction("WLD_WIDGET_UPDATE");
        activity.sendBroadcast(smallIntent);
        Intent mediumIntent = new Intent(activity, MediumWidgetProvider.class);
        mediumIntent.setAction("WLD_WIDGET_UPDATE");
        activity.sendBroadcast(mediumIntent);
    }
}
