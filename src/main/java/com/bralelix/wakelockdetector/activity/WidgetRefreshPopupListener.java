/*
 * Builds and shows the widget refresh-frequency popup each time its trigger view is clicked. The
 * new dialog is stored in activity.refreshDialog, where WidgetRefreshChoiceListener finds it and
 * cancels it after a row is chosen. The row for the index passed at construction starts out
 * selected, and each of the three rows gets its index as a tag plus the shared
 * refreshClickListener.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.bralelix.wakelockdetector.R;

final class WidgetRefreshPopupListener
        implements android.view.View.OnClickListener {

    final SettingsWidgetActivity activity;
    /**
     * Fixed at construction, so the highlighted row does not follow a later change to the saved
     * preference while this listener is in use.
     */
    final int index;

    WidgetRefreshPopupListener(SettingsWidgetActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        activity.refreshDialog = new Dialog(activity);
        activity.refreshDialog.setTitle(activity.getResources().getString(R.string.window_title));
        View content = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_popup_widget_refresh, null);
        content.setBackgroundColor(activity.backgroundColor);
        activity.refreshDialog.setContentView(content);
        // Index 0, 1 and 2 select txt_10, txt_20 and txt_30; any other value leaves no row
        // selected.
        switch (index) {
            default:
                break;

            case 0:
                activity.refreshDialog.findViewById(R.id.txt_10).setSelected(true);
                break;

            case 1:
                activity.refreshDialog.findViewById(R.id.txt_20).setSelected(true);
                break;

            case 2:
                activity.refreshDialog.findViewById(R.id.txt_30).setSelected(true);
                break;
        }
        // The tags must be set, because WidgetRefreshChoiceListener parses them into the saved
        // value; for example, tapping txt_20 saves 1.
        activity.refreshDialog.findViewById(R.id.txt_10).setTag(0);
        activity.refreshDialog.findViewById(R.id.txt_10).setOnClickListener(activity.refreshClickListener);
        activity.refreshDialog.findViewById(R.id.txt_20).setTag(1);
        activity.refreshDialog.findViewById(R.id.txt_20).setOnClickListener(activity.refreshClickListener);
        activity.refreshDialog.findViewById(R.id.txt_30).setTag(2);
        activity.refreshDialog.findViewById(R.id.txt_30).setOnClickListener(activity.refreshClickListener);
        activity.refreshDialog.setCancelable(true);
        activity.refreshDialog.show();
    }
}
