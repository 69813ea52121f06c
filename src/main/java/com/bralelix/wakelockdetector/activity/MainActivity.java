/*
 * Main screen, which lists wakelock statistics in a slide-expandable list. onStart loads the
 * knowledge-base tip ids when the stored purchase value matches, restores statsType and
 * advancedMode from prefs, and starts a StatsLoadTask that reports back through
 * StatsCallbackListener. Each load shows a progress dialog, which dismissLoadingDialog closes.
 * Menu choices change displayState (wakelock type and sort mode) and call reloadAndRedraw, which
 * rebuilds the options menu and starts a new load. onStop saves the sort and type codes that
 * onCreate reads back, and tapping the header opens a dialog of totals from totalStats.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.adapter.ExpandedWakelockAdapter;
import com.bralelix.wakelockdetector.adapter.SimpleWakelockAdapter;
import com.bralelix.wakelockdetector.background.StatsListener;
import com.bralelix.wakelockdetector.background.StatsLoadTask;
import com.bralelix.wakelockdetector.component.CustomProgressBar;
import com.bralelix.wakelockdetector.database.KnowledgeBaseDb;
import com.bralelix.wakelockdetector.database.KnowledgeRow;
import com.bralelix.wakelockdetector.helper.CrashHandler;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.PowerUsage;
import com.bralelix.wakelockdetector.stats.StatsSettings;
import com.bralelix.wakelockdetector.util.AppActions;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives any one instance of the activity. onCreate empties it each time the
     * activity is created.
     */
    public static ArrayList<String> recentErrors = new ArrayList<String>();

    ActionSlideExpandableListView listView;
    ExpandedWakelockAdapter listAdapter;
    SimpleWakelockAdapter statsAdapter;

    TextView statsSinceText;
    TextView awakeStateText;
    TextView footerText;
    CustomProgressBar totalProgressBar;
    private Menu optionsMenu;

    /**
     * Passed to each StatsLoadTask. The type menu items set it to null when the wakelock type
     * actually changes, so the next load is not handed entries of the old type.
     */
    ArrayList<WakelockInfo> items;
    HashMap<String, Integer> tipIds; //For knowledgebase storage
    HashMap<String, Integer> kernelTipIds; //For knowledgebase storage
    String statsSinceLabel;

    private ProgressDialog loadingDialog;
    private int themeResId = R.style.Theme_Sherlock;

    /**
     * Whether we are going to start a new load refresh.
     */
    private boolean needsReload = true;

    private StatsLoadTask loadTask;
    /**
     * Current type, sort, stats-since and advanced choices. The same object is given to every
     * StatsLoadTask through setOptions.
     */
    StatsSettings displayState = new StatsSettings();
    /**
     * Built with this activity and handed to every StatsLoadTask as its callback.
     */
    private StatsListener taskListener = new StatsCallbackListener(this);

    private Context appContext;
    /**
     * Source of the figures in the totals dialog opened from the header in onClick.
     */
    PowerUsage totalStats = new PowerUsage();

    private void startStatsLoad() {
        // Any dialog still open from an earlier load is closed before a new one is shown, so
        // repeated reloads do not stack progress dialogs.
        if (loadingDialog != null) dismissLoadingDialog();

        //Show progress
        loadingDialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.st_loading));
        //Start load task
        loadTask = new StatsLoadTask(this.getApplicationContext(), taskListener, items);
        // Options are set before execute, so the task starts with the current filter and sort.
        loadTask.setOptions(displayState);
        loadTask.execute();
    }

    /**
     * Dismiss the dialog
     */
    final void dismissLoadingDialog() {
        // Any exception thrown by cancel is printed and otherwise ignored.
        try {
            loadingDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recalculate things and redraw ui
     */
    private void reloadAndRedraw() {
        // The menu is rebuilt first so its type and sort icons match the new displayState before
        // the load starts.
        invalidateOptionsMenu();

        startStatsLoad();
    }

    @Override
    public void onClick(View view) {
        // Only the header's layout_list row is handled. A new totals dialog is built on every tap,
        // and other ids fall through to default.
        switch (view.getId()) {
            case R.id.layout_list:
                final Dialog dialog = new Dialog(this);
                dialog.setTitle(this.getResources().getString(R.string.app_name));

                LayoutInflater inflater = LayoutInflater.from(this.appContext);
                // Inflated with the application context and no parent. The root then gets the
                // theme background colour.
                View layout = inflater.inflate(R.layout.dialog_total_battstats, null);

                layout.setBackgroundColor(this.backgroundColor);
                dialog.setContentView(layout);

                // Each value is set from totalStats, which is read when the dialog opens.
                // batteryUptime fills two fields: the awake total, and the awake figure placed
                // next to screen-on time and uptimeMinusScreenOn.
                setDialogValue(dialog, R.id.txt_total_time, totalStats.batteryRealtime);
                setDialogValue(dialog, R.id.txt_total_awake, totalStats.batteryUptime);
                setDialogValue(dialog, R.id.txt_deep_sleep, totalStats.realtimeMinusUptime);
                setDialogValue(dialog, R.id.txt_total_awake2, totalStats.batteryUptime);
                setDialogValue(dialog, R.id.txt_screen_on, totalStats.screenOnTime);
                setDialogValue(dialog, R.id.txt_awake, totalStats.uptimeMinusScreenOn);

                formatDialogLabel(dialog, R.id.txt_total_time_title);
                formatDialogLabel(dialog, R.id.txt_total_awake_title);
                formatDialogLabel(dialog, R.id.txt_total_awake2_title);
                formatDialogLabel(dialog, R.id.txt_screen_on_title);

                dialog.setCancelable(true);
                Button moreButton = (Button) layout.findViewById(R.id.btn_more);
                moreButton.setOnClickListener(new SummaryClickListener(this));

                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        this.appContext = getApplicationContext();
        // Installs CrashHandler as the default handler for uncaught exceptions on every thread of
        // the process. The handler is built with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        listView = (ActionSlideExpandableListView) findViewById(R.id.list);
        listView.setDivider(null);

        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());

        //Add footer
        View footerView = inflater.inflate(R.layout.expandview_footer, null);
        footerView.setBackgroundColor(this.backgroundColor);
        footerText = (TextView) footerView.findViewById(R.id.txt_footer);
        footerText.setText("");
        footerText.setTextColor(this.textColor);
        // The footer's text starts empty and takes the theme text colour.
        listView.addFooterView(footerView);

        //Add headers to the list
        View headerView = inflater.inflate(R.layout.expandview_header, null);
        headerView.setBackgroundColor(this.backgroundColor);
        statsSinceText = (TextView) headerView.findViewById(R.id.txt_stats_since);
        statsSinceText.setTextColor(this.textColor);

        this.awakeStateText = (TextView) headerView.findViewById(R.id.txt_state_awake);
        this.awakeStateText.setText(R.string.total_stats_awake);

        totalProgressBar = (CustomProgressBar) headerView.findViewById(R.id.progBarTotal);
        // Tapping this header row goes to onClick, which opens the totals dialog.
        headerView.findViewById(R.id.layout_list).setOnClickListener(this);

        listView.addHeaderView(headerView);

        //Default report label
        this.statsSinceLabel = this.getResources().getString(R.string.total_stats_since);

        // The default type 0 is the one the menu marks with the CPU icon.
        displayState.wakelockType = this.prefs.getInt("prefs_last_selected_wltype", 0);
        int sortType = this.prefs.getInt("pref_last_selected_sort_type", 1);
        // Stored sort code: 0 means ACTIVE, 1 means USAGE, any other value means ABC. The default
        // 1 gives USAGE, and onStop writes the same codes.
        displayState.sortMode = (sortType == 0 ? ViewMode.ACTIVE
                : (sortType == 1 ? ViewMode.USAGE
                        : ViewMode.ABC));

        recentErrors.clear();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int clock = R.drawable.img_clock_e;
        int cpu = R.drawable.img_cpu_e;
        int both = R.drawable.img_both_e;
        int kernel = R.drawable.img_kernel_e;
        int apk = R.drawable.img_apk_e;
        int size = R.drawable.img_sort_size_e;
        int abc = R.drawable.img_sort_alphabet_e;

        //Clear existing items
        menu.clear();

        // Type icon: 0 gives the CPU icon, 10 the apk icon, 11 the kernel icon. Any other value,
        // such as 1 from item_wtype_full, keeps the combined icon.
        int matchingIcon = both;
        switch (displayState.wakelockType) {
            case 0:
                matchingIcon = cpu;
                break;
            case 10:
                matchingIcon = apk;
                break;
            case 11:
                matchingIcon = kernel;
                break;
        }
        // Sort icon: ACTIVE gives the clock icon, USAGE the size icon, and anything else keeps the
        // alphabet icon.
        int matchingIconSort = abc;
        switch (displayState.sortMode) {
            case ACTIVE:
                matchingIconSort = clock;
                break;
            case USAGE:
                matchingIconSort = size;
                break;
        }
        this.getSupportMenuInflater().inflate(R.menu.actionbar_menu, menu);

        menu.findItem(R.id.item_wtype).setIcon(matchingIcon);
        menu.findItem(R.id.item_sort).setIcon(matchingIconSort);
        //For advanced options
        menu.findItem(R.id.item_wtype_kernel).setVisible(displayState.advancedMode);

        // Stored so that onKeyUp can open the item_more submenu when the hardware Menu key is
        // released.
        this.optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // This uses the menu saved by onCreateOptionsMenu, so it expects that method to
                // have run already.
                this.optionsMenu.performIdentifierAction(R.id.item_more, 0);
                handled = true;
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        needsReload = true;

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.item_wtype_full:
                // Each type choice drops the expanded adapter. items is cleared only when the type
                // actually changes, so picking the current type again just reloads. Type codes:
                // full 1, partial 0, apk 10, kernel 11.
                this.listAdapter = null;
                if (displayState.wakelockType != 1) {
                    items = null;
                }
                displayState.wakelockType = 1;
                reloadAndRedraw();
                break;
            case R.id.item_wtype_partial:
                this.listAdapter = null;
                if (displayState.wakelockType != 0) {
                    items = null;
                }
                displayState.wakelockType = 0;
                reloadAndRedraw();
                break;
            case R.id.item_wtype_apk:
                this.listAdapter = null;
                if (displayState.wakelockType != 10) {
                    items = null;
                }
                displayState.wakelockType = 10;
                reloadAndRedraw();
                break;
            case R.id.item_wtype_kernel:
                this.listAdapter = null;
                if (displayState.wakelockType != 11) {
                    items = null;
                }
                displayState.wakelockType = 11;
                reloadAndRedraw();
                break;
            case R.id.item_sort_active:
                // Sort choices keep both items and the adapter; only displayState.sortMode changes
                // before the reload.
                displayState.sortMode = ViewMode.ACTIVE;
                reloadAndRedraw();
                break;
            case R.id.item_sort_usage:
                displayState.sortMode = ViewMode.USAGE;
                reloadAndRedraw();
                break;
            case R.id.item_sort_abc:
                displayState.sortMode = ViewMode.ABC;
                reloadAndRedraw();
                break;
            case R.id.item_more_refresh:
                reloadAndRedraw();
                break;
            case R.id.item_more_settings:
                Intent i = new Intent(this, SettingActivity.class);
                startActivity(i);
                break;
            case R.id.item_more_upgrade:
                // Opens the store page for this app's own package name.
                AppActions.openStorePage(this, this.getApplicationContext().getPackageName());
                break;
            case R.id.item_more_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.st_share_content));
                // Plain-text share with the app name as subject, sent through a chooser titled
                // menu_share.
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, this.getString(R.string.menu_share)));
                break;
            case R.id.item_more_exit:
                // Sets the flag that IntroActivity reads, so the next launch shows the full splash
                // with the logo.
                prefs.putBoolean("prefs_wld_exited", true);
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Rebuilds the menu after onStart has re-read advancedMode, so the kernel item's
        // visibility matches any change made in settings.
        invalidateOptionsMenu();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Skipped when the activity is already finishing, for example after the exit item.
        if (!this.isFinishing()) {
            //Load in knowledgebase if basefile purchase was made previously
            boolean hasKbase = false;
            String prevPurchase = this.prefs.getString("in_app_products_knowledgedatabse", "");
            // Tips are loaded only when the stored value is non-empty and equals
            // AppActions.getPremiumHash(prefs). In every other case both maps become null.
            if (prevPurchase.length() > 0) {
                hasKbase = prevPurchase.equals(AppActions.getPremiumHash(prefs));
            }

            if (hasKbase) {
                KnowledgeBaseDb knowledgeBase = null;
                try {
                    knowledgeBase = new KnowledgeBaseDb(this.appContext);

                    tipIds = new HashMap<String, Integer>();
                    kernelTipIds = new HashMap<String, Integer>();
                    for (KnowledgeRow r : knowledgeBase.getRows()) {
                        // Non-kernel tips are keyed by package and name joined with no separator,
                        // so package com.a with name Sync gives com.aSync. Kernel tips are keyed
                        // by name alone.
                        String key = r.getPackage() + r.getName();
                        if (r.getPackage().equals("kernel"))
                            kernelTipIds.put(r.getName(), r.getRowId());
                        else
                            tipIds.put(key, r.getRowId());
                    }

                    knowledgeBase.close();
                } catch (Exception e) {
                    // On failure only tipIds is cleared; kernelTipIds keeps whatever was added
                    // before the error.
                    tipIds = null;
                    e.printStackTrace();
                }
            } else {
                tipIds = null;
                kernelTipIds = null;
            }

            //Get last used statstype and storage bool
            int lastStatsSinceType = this.prefs.getInt("pref_last_stats_since_type", 2);
            displayState.statsType = lastStatsSinceType;
            displayState.advancedMode = this.prefs.getBoolean("prefs_advanced_mode", false);

            //Start loading
            startStatsLoad();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        ViewMode state = displayState.sortMode;
        // Encodes the sort as 0 for ACTIVE, 1 for USAGE and 2 for ABC. onCreate turns these back
        // into modes, and any value other than 0 or 1 reads as ABC.
        int entry = (state == ViewMode.ACTIVE) ? 0 : (state == ViewMode.USAGE) ? 1 : 2;
        prefs.putInt("pref_last_selected_sort_type", entry);
        prefs.putInt("prefs_last_selected_wltype", this.displayState.wakelockType);
    }
}
