package com.bralelix.wakelockdetector.activity;

import android.widget.CompoundButton;

final class AdvancedModeToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    AdvancedModeToggleListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.prefs.putBoolean("prefs_advanced_mode", flag);
    }
}
