/*
 * Holds the state that both wakelock list adapters share: the item list, the bar-scaling maxima,
 * colours chosen by theme, and prebuilt status and type strings, plus the tip, popup and
 * failure-toast helpers that their listeners call. Theme and strings are fixed in the constructor.
 * setData replaces the items and the tip map, recomputes the maxima and refreshes the list, so
 * tips and sub-items appear only after it runs. The popup dialog is kept in a field so that the
 * copy action can dismiss it.
 */
package com.bralelix.wakelockdetector.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.activity.TipDescriptionActivity;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.PowerUsage;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class WakelockBaseAdapter extends BaseAdapter {
    protected ArrayList<WakelockInfo> items;

    /**
     * The scale for the progress bars: the largest totalTime in the list, or
     * PowerUsage.maxDuration when that is positive.
     */
    protected int maxDuration = 0;
    /**
     * The largest number of sub-wakelocks in any item; ExpandedWakelockAdapter pre-inflates this
     * many sub-rows per new row.
     */
    protected int maxCount;
    /**
     * The largest totalTime in the list, kept apart so that count mode still uses it after
     * maxDuration is replaced.
     */
    protected int maxTotalDuration = 0;

    protected Context context;
    protected LayoutInflater inflater;

    protected String runningStatusText;
    protected String idleStatusText;
    protected String userTypeText;
    protected String systemTypeText;

    protected String countTimesText;

    /**
     * Null until setData; subclasses check for null before looking anything up.
     */
    protected HashMap<String, Integer> tipIds;

    protected int keyColor;
    protected int backgroundRes;
    protected int runningColor;
    protected int textColor;
    protected int secondaryTextColor;

    protected boolean countMode = false;
    /**
     * The most recent popup, replaced on each showWakelockPopup call, so CopyClickListener
     * dismisses only the newest one.
     */
    protected Dialog dialog;

    public WakelockBaseAdapter(Context context, ArrayList<WakelockInfo> items) {
        this.context = context;
        Resources res = context.getResources();
        this.inflater = LayoutInflater.from(this.context);

        this.runningColor = res.getColor(R.color.running_app);

        Preferences pref = new Preferences(context);
        // Theme 0, which is also the default when the preference is unset, selects the light
        // colours and background; any other value selects the dark set.
        int currentTheme = pref.getInt("prefs_current_theme", 0);
        this.textColor = currentTheme == 0 ? res.getColor(R.color.text_theme_light) :
                res.getColor(R.color.white_gray);
        this.secondaryTextColor = currentTheme == 0 ?
                res.getColor(R.color.white_almost) : res.getColor(R.color.white_smokey);
        this.keyColor = currentTheme == 0 ?
                res.getColor(R.color.key_color) : res.getColor(R.color.dark_gray);

        this.backgroundRes = currentTheme == 0 ? R.drawable.bg_expandview_light_theme :
                R.drawable.bg_expandview_dark_theme;

        this.countTimesText = res.getString(R.string.st_count_times);

        // Status and type labels are built once as "label: value", so getView only has to pick one
        // of them.
        this.idleStatusText = res.getString(R.string.st_status) + ": " +
                res.getString(R.string.st_app_idle);
        this.runningStatusText = res.getString(R.string.st_status) + ": " +
                res.getString(R.string.st_app_running);
        this.systemTypeText = res.getString(R.string.st_type) + ": " +
                res.getString(R.string.st_app_system_level);
        this.userTypeText = res.getString(R.string.st_type) + ": " +
                res.getString(R.string.st_app_user_level);

        this.items = items;
    }


    public final void setData(ArrayList<WakelockInfo> items,
                              HashMap<String, Integer> tipIds,
                              PowerUsage powerUsage) {
        this.items = items;
        this.tipIds = tipIds;
        // The maxima are reset before the scan so values from an earlier list don't carry over;
        // for example, totals 10, 40, 25 with sub-list sizes 1, 3, 2 give maxDuration 40 and
        // maxCount 3.
        maxCount = 0;
        maxDuration = 0;
        maxTotalDuration = 0;

        for (WakelockInfo e : this.items) {
            if (e.totalTime > maxDuration) maxDuration = e.totalTime;
            if (maxCount < e.wakelocks.size()) maxCount = e.wakelocks.size();
        }

        // save max total duration
        maxTotalDuration = maxDuration;

        // max duration from power usage
        if (powerUsage.maxDuration > 0) {
            // A positive PowerUsage maximum replaces the list maximum, truncated to int; for
            // example, 90000.7 becomes 90000.
            maxDuration = (int) powerUsage.maxDuration;
        }

        // Tells the list view to rebind its rows with the new items and maxima.
        this.notifyDataSetChanged();
    }

    /**
     * Doesn't notify the list itself, so the new mode shows only when rows are next rebound, for
     * example after setData.
     */
    public final void setCountMode(boolean countMode) {
        this.countMode = countMode;
    }


    protected final void showActionFailed() {
        Toast.makeText(context, R.string.sorry_action_fail,
                Toast.LENGTH_SHORT).show();
    }

    protected final void openTipDescription(int id) {
        Intent i = new Intent(context, TipDescriptionActivity.class);
        i.putExtra("kbase_row_id", id);
        context.startActivity(i);
    }

    protected final void showWakelockPopup(final String text, Integer tipid) {
        dialog = new Dialog(context);
        dialog.setTitle("wakelock " + text);
        LayoutInflater inflater = LayoutInflater.from(context);

        View mainView = inflater.inflate(R.layout.list_popup, null);
        // The tip entry is visible only for a positive tipid, while the search and copy entries
        // are always shown.
        mainView.findViewById(R.id.txt_tip).setVisibility(tipid > 0 ? View.VISIBLE :
                View.GONE);

        dialog.setContentView(mainView);

        // tip button
        if (tipid > 0) {
            dialog.findViewById(R.id.txt_tip).
                    setOnClickListener(new DialogTipClickListener(this, tipid));
        }

        //google button
        dialog.findViewById(R.id.txt_google_it).
                setOnClickListener(new GoogleSearchClickListener(this, text));

        dialog.findViewById(R.id.txt_copy_text).setOnClickListener(
                new CopyClickListener(this, text));

        // Lets the back key or a tap outside dismiss the popup.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, and hasStableIds keeps BaseAdapter's default of false.
        return position;
    }
}
