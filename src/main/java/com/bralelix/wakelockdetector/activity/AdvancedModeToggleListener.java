/*
 * Writes the checked state of a settings toggle to the boolean preference "prefs_advanced_mode"
 * each time the user flips it, with no other side effect.
 */
package com.bralelix.wakelockdetector.activity;

import android.widget.CompoundButton;

final class AdvancedModeToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    AdvancedModeToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.prefs.putBoolean("prefs_advanced_mode", checked);
    }
}
