/*
 * Opens the system power usage summary screen when a summary view is clicked.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.view.View;

final class SummaryClickListener implements View.OnClickListener {
    final MainActivity activity;

    SummaryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        // Starting only when resolveActivity finds a handler avoids ActivityNotFoundException on
        // devices without that screen; there the click does nothing.
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            activity.startActivity(intent);
        }
    }
}
