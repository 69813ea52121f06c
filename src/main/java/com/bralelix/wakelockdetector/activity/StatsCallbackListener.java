/*
 * Receives loaded wakelock entries and power usage and pushes them into MainActivity's views. When
 * entries is non-null it copies three timings into totalStats and recomputes derived figures. It
 * then fills the adapter chosen by the display type and updates the footer, the since label, the
 * awake percentage and the progress bar. A null list shows the failure message instead. Either
 * way, the loading dialog is dismissed and activity.items takes the new list.
 */
package com.bralelix.wakelockdetector.activity;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.adapter.ExpandedWakelockAdapter;
import com.bralelix.wakelockdetector.adapter.SimpleWakelockAdapter;
import com.bralelix.wakelockdetector.background.StatsListener;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.BillingConfig;
import com.bralelix.wakelockdetector.stats.PowerUsage;

import java.util.ArrayList;

final class StatsCallbackListener
        implements StatsListener {
    final MainActivity activity;

    StatsCallbackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatsLoaded(ArrayList<WakelockInfo> entries, PowerUsage usage) {
        if (entries != null) {
            // All three timings are copied before updateDerived runs, so it works on the new
            // values.
            activity.totalStats.batteryRealtime = usage.batteryRealtime;
            activity.totalStats.batteryUptime = usage.batteryUptime;
            activity.totalStats.screenOnTime = usage.screenOnTime;
            activity.totalStats.updateDerived();
            // Type 11 uses the simple list, every other type the expandable one
            if (activity.displayState.wakelockType == 11) {
                // Only one adapter is kept. Switching to type 11 drops the expandable adapter, so
                // the other branch builds a fresh one when the type changes back.
                activity.listAdapter = null;
                // Each adapter is created and attached only once; later loads just call setData on
                // it.
                if (activity.statsAdapter == null) {
                    activity.statsAdapter = new SimpleWakelockAdapter(activity, entries);
                    activity.listView.attachAdapter(activity.statsAdapter, R.id.frameTop, R.id.expandable);
                }
                activity.statsAdapter.setData(entries, activity.kernelTipIds, activity.totalStats);
            } else {
                activity.statsAdapter = null;
                if (activity.listAdapter == null) {
                    activity.listAdapter = new ExpandedWakelockAdapter(activity, entries);
                    activity.listView.attachAdapter(activity.listAdapter, R.id.frameTop, R.id.expandable);
                }
                activity.listAdapter.setData(entries, activity.tipIds, activity.totalStats);
                // Count mode is on only for type 10. For example, type 10 gives true, and any
                // other non-11 type gives false.
                activity.listAdapter.setCountMode(activity.displayState.wakelockType == 10);
            }
            if (entries.size() == 0) {
                activity.footerText.setText(R.string.st_no_statistics);
            } else {
                activity.footerText.setText("");
            }
            activity.statsSinceText.setText(String.format(activity.statsSinceLabel,
                    BillingConfig.formatTime(activity.totalStats.batteryRealtime)));
            activity.awakeStateText.setText(activity.getResources().getString(R.string.total_stats_awake)
                    + " " + activity.totalStats.nonScreenOnPercent + "%");
            activity.totalProgressBar.setProgress(activity.totalStats.nonScreenOnPercent);
        } else {
            activity.showMessage(R.string.sorry_action_fail);
        }
        activity.dismissLoadingDialog();
        // Assigned on the null path too, so items becomes null when loading failed.
        activity.items = entries;
    }
}
