/*
 * Saves the refresh-frequency choice from the widget refresh popup, then closes the popup.
 */
package com.bralelix.wakelockdetector.activity;

import android.view.View;

final class WidgetRefreshChoiceListener
        implements android.view.View.OnClickListener {
    final SettingsWidgetActivity activity;

    WidgetRefreshChoiceListener(SettingsWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag holds the row index 0, 1 or 2 set by WidgetRefreshPopupListener; toString then
        // parseInt turns it back into an int, and a missing or non-numeric tag throws.
        int choice = Integer.parseInt(view.getTag().toString());
        activity.prefs.putInt("pref_widget_update_freq", choice);
        // Cancels whichever dialog refreshDialog holds now, which is the one the popup listener
        // created most recently.
        activity.refreshDialog.cancel();
    }
}
