package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.bralelix.wakelockdetector.widget.MediumWidgetProvider;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;

final class StatsSinceToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    StatsSinceToggleListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.prefs.putInt("pref_last_stats_since_type", ((int) ((flag ? 1 : 0) + 2)));
        Intent intent = new Intent(activity, SmallWidgetProvider.class);
        intent.setAction("WLD_WIDGET_UPDATE");
        activity.sendBroadcast(intent);
        Intent intent1 = new Intent(activity, MediumWidgetProvider.class);
        intent1.setAction("WLD_WIDGET_UPDATE");
        activity.sendBroadcast(intent1);
    }
}
