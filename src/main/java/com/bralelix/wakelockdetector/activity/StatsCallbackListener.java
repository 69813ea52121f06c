package com.bralelix.wakelockdetector.activity;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.adapter.ExpandedWakelockAdapter;
import com.bralelix.wakelockdetector.adapter.SimpleWakelockAdapter;
import com.bralelix.wakelockdetector.background.StatsListener;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.BillingConfig;
import com.bralelix.wakelockdetector.stats.PowerUsage;

import java.util.ArrayList;
import java.util.HashMap;

final class StatsCallbackListener
        implements StatsListener {
    final MainActivity activity;

    StatsCallbackListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onStatsLoaded(ArrayList<WakelockInfo> arraylist, PowerUsage powerusage) {
        if (arraylist != null) {
            activity.totalStats.batteryRealtime = powerusage.batteryRealtime;
            activity.totalStats.batteryUptime = powerusage.batteryUptime;
            activity.totalStats.screenOnTime = powerusage.screenOnTime;
            activity.totalStats.updateDerived();
            // Type 11 uses the simple list, every other type the expandable one
            if (activity.displayState.wakelockType == 11) {
                activity.listAdapter = null;
                if (activity.statsAdapter == null) {
                    MainActivity mainactivity = activity;
                    MainActivity mainactivity1 = activity;
                    HashMap hashmap = activity.kernelTipIds;
                    mainactivity.statsAdapter = new SimpleWakelockAdapter(mainactivity1, arraylist);
                    activity.listView.attachAdapter(activity.statsAdapter, R.id.frameTop, R.id.expandable);
                }
                activity.statsAdapter.setData(arraylist, activity.kernelTipIds, activity.totalStats);
            } else {
                activity.statsAdapter = null;
                if (activity.listAdapter == null) {
                    MainActivity mainactivity2 = activity;
                    MainActivity mainactivity3 = activity;
                    HashMap hashmap1 = activity.tipIds;
                    mainactivity2.listAdapter = new ExpandedWakelockAdapter(mainactivity3, arraylist);
                    activity.listView.attachAdapter(activity.listAdapter, R.id.frameTop, R.id.expandable);
                }
                activity.listAdapter.setData(arraylist, activity.tipIds, activity.totalStats);
                ExpandedWakelockAdapter expandableadapter = activity.listAdapter;
                boolean flag;
                if (activity.displayState.wakelockType == 10) {
                    flag = true;
                } else {
                    flag = false;
                }
                expandableadapter.setCountMode(flag);
            }
            if (arraylist.size() == 0) {
                activity.footerText.setText(R.string.st_no_statistics);
            } else {
                activity.footerText.setText("");
            }
            activity.statsSinceText.setText(String.format(activity.statsSinceLabel, new Object[]{
                    BillingConfig.formatTime(activity.totalStats.batteryRealtime)}));
            activity.awakeStateText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.total_stats_awake)).append(" ").append(activity.totalStats.nonScreenOnPercent).append("%").toString());
            activity.totalProgressBar.setProgress(activity.totalStats.nonScreenOnPercent);
        } else {
            activity.showMessage(R.string.sorry_action_fail);
        }
        activity.dismissLoadingDialog();
        activity.items = arraylist;
    }
}
