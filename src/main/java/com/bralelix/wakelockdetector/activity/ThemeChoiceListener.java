/*
 * Applies a choice from the theme dialog: it saves prefs_current_theme as 1 for dark or 0 for
 * light, closes the dialog and re-applies the theme.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

import com.bralelix.wakelockdetector.R;

final class ThemeChoiceListener
        implements android.view.View.OnClickListener {
    final SettingActivity activity;

    ThemeChoiceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any other id leaves the saved theme unchanged but still closes the dialog and calls
        // applyTheme.
        switch (view.getId()) {
            case R.id.btnThemeDark:
                activity.prefs.putInt("prefs_current_theme", 1);
                break;

            case R.id.btnThemeLight:
                activity.prefs.putInt("prefs_current_theme", 0);
                break;
        }
        // themeDialog is set by SettingsClickListener; the null check covers a click when that
        // dialog was never built.
        if (activity.themeDialog != null) {
            activity.themeDialog.dismiss();
        }
        activity.applyTheme();
    }
}
