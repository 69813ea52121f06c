package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.stats.BillingConfig;

/**
 * Base of every screen: the settings, and the theme stored as prefs_current_theme (0 light, 1
 * dark) with the colours the screens paint their own views in.
 */
public class BaseActivity extends SherlockActivity {
    protected Preferences prefs;
    protected int darkMode;
    protected int backgroundColor;
    protected int textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.prefs = new Preferences(this);
        this.darkMode = this.prefs.getInt("prefs_current_theme", 0);
        // The theme is set before super.onCreate, so the action bar and every view take it.
        setTheme(this.darkMode != 0 ? R.style.Theme_Sherlock : R.style.Theme_Sherlock_Light);
        this.backgroundColor = this.darkMode != 0 ? Color.BLACK : Color.WHITE;
        this.textColor = getResources().getColor(this.darkMode != 0 ? R.color.white_gray
                : R.color.text_theme_light);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the stored theme at once by building this screen anew.
     */
    final void applyTheme() {
        recreate();
    }

    final void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    final void styleText(Dialog dialog, int viewId) {
        ((TextView) dialog.findViewById(viewId)).setTextColor(this.textColor);
    }

    final void formatDialogLabel(Dialog dialog, int viewId) {
        styleText(dialog, viewId);
        ((TextView) dialog.findViewById(viewId)).setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Shows a span of milliseconds in a dialog's text view.
     */
    final void setDialogValue(Dialog dialog, int viewId, long millis) {
        ((TextView) dialog.findViewById(viewId)).setText(BillingConfig.formatTime(millis));
        styleText(dialog, viewId);
    }
}
