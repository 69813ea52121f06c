package com.bralelix.wakelockdetector.activity;

import android.view.View;

final class WidgetRefreshChoiceListener
        implements android.view.View.OnClickListener {
    final SettingsWidgetActivity activity;

    WidgetRefreshChoiceListener(SettingsWidgetActivity settingswidgetactivity) {
        activity = settingswidgetactivity;
    }

    @Override
    public final void onClick(View view) {
        int i = Integer.valueOf(view.getTag().toString()).intValue();
        activity.prefs.putInt("pref_widget_update_freq", i);
        activity.refreshDialog.cancel();
    }
}
