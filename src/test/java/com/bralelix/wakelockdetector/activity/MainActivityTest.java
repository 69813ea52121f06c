/*
 * Exercises MainActivity through MainSupport's helpers. It covers the real load, which ends in a
 * toast on this host, and rows handed in directly with the header, footer and row views they
 * produce. It also covers the type, order and more menus with their icons and the choices kept
 * across restarts. Further tests cover the menu key, the totals dialog, and the knowledge base,
 * which opens only for this install's purchase marker.
 */
package com.bralelix.wakelockdetector.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.MenuBuilder;
import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.adapter.ExpandedWakelockAdapter;
import com.bralelix.wakelockdetector.adapter.SimpleWakelockAdapter;
import com.bralelix.wakelockdetector.util.AppActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainSupport {

    /**
     * The menu is rebuilt before reading so the icon reflects the latest choice;
     * getCreatedFromResId gives the drawable resource the icon came from.
     */
    private int iconOf(int itemId) {
        main.onCreateOptionsMenu(menu);
        return shadowOf(menu.findItem(itemId).getIcon()).getCreatedFromResId();
    }

    @Test
    public void loadOnThisHostEndsInTheSorryToast() {
        // On this host the real stats load does not succeed, so the failure toast shows, the
        // loading dialog is closed and items stays null.
        startMain();
        assertEquals(main.getString(R.string.sorry_action_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(main.items);
    }

    @Test
    public void handedListShowsHeaderRowsAndFooter() {
        startMain();
        // With load()'s totals the header reads 1h 0m 0s. The 25% matches (1,200,000 - 400,000) /
        // (3,600,000 - 400,000), that is 800,000 / 3,200,000.
        load(0, row(10050, "App", "com.example.app", 60000, 3));
        assertTrue(main.listAdapter instanceof ExpandedWakelockAdapter);
        assertEquals("Statistics over 1h 0m 0s", main.statsSinceText.getText().toString());
        assertEquals("Awake with screen off: 25%", main.awakeStateText.getText().toString());
        assertEquals(25, main.totalProgressBar.getProgress());
        assertEquals("", main.footerText.getText().toString());
        assertEquals("App", text(rowView(0), R.id.txtItem));
        // 60,000 ms formats as 1m 0s, and the count 3 shows with an x prefix.
        assertEquals("1m 0s", text(rowView(0), R.id.txtDur));
        assertEquals("x3", text(rowView(0), R.id.txtCnt));

        // Loading with no rows replaces the empty footer with the No statistics text.
        load(0);
        assertEquals("No statistics", main.footerText.getText().toString());
    }

    @Test
    public void rowsFollowTheType() {
        startMain();
        // Under type 11 only the simple adapter is set, listAdapter stays null, and the row puts
        // the name in txtDescription.
        load(11, row(0, "PowerManagerService", "", 5000, 4));
        assertTrue(main.statsAdapter instanceof SimpleWakelockAdapter);
        assertNull(main.listAdapter);
        assertEquals("PowerManagerService", text(rowView(0), R.id.txtDescription));

        // Under type 10 the row reads totalTime as a count, so 5 shows as 5 times and txtCnt is
        // hidden.
        load(10, row(10050, "App", "com.example.app", 5, 0));
        assertTrue(main.listAdapter instanceof ExpandedWakelockAdapter);
        assertEquals("5 times", text(rowView(0), R.id.txtDur));
        assertEquals(View.GONE, rowView(0).findViewById(R.id.txtCnt).getVisibility());
    }

    @Test
    public void typeMenuSetsTypeAndIconKernelOnlyInAdvancedModeKeptAcrossRestarts() {
        startMain();
        // With nothing stored, the type icon is img_cpu_e and the kernel entry stays hidden.
        assertEquals(R.drawable.img_cpu_e, iconOf(R.id.item_wtype));
        assertFalse(menu.findItem(R.id.item_wtype_kernel).isVisible());
        click(R.id.item_wtype_full);
        assertEquals(R.drawable.img_both_e, iconOf(R.id.item_wtype));
        click(R.id.item_wtype_apk);
        assertEquals(10, main.displayState.wakelockType);
        assertEquals(R.drawable.img_apk_e, iconOf(R.id.item_wtype));
        click(R.id.item_sort_abc);
        // The first activity is torn down so the second start shows that type 10 and the ABC order
        // come back from storage.
        controller.pause().stop().destroy();

        // Advanced mode is stored before the restart, so the new instance builds its menu with the
        // kernel entry visible.
        prefs.putBoolean("prefs_advanced_mode", true);
        startMain();
        assertEquals(10, main.displayState.wakelockType);
        assertEquals(ViewMode.ABC, main.displayState.sortMode);
        assertTrue(menu.findItem(R.id.item_wtype_kernel).isVisible());
        click(R.id.item_wtype_kernel);
        assertEquals(R.drawable.img_kernel_e, iconOf(R.id.item_wtype));
    }

    @Test
    public void orderMenuSetsOrderAndIcon() {
        startMain();
        // With no order stored, the order icon is img_sort_size_e.
        assertEquals(R.drawable.img_sort_size_e, iconOf(R.id.item_sort));
        click(R.id.item_sort_active);
        assertEquals(ViewMode.ACTIVE, main.displayState.sortMode);
        assertEquals(R.drawable.img_clock_e, iconOf(R.id.item_sort));
        click(R.id.item_sort_abc);
        assertEquals(ViewMode.ABC, main.displayState.sortMode);
        assertEquals(R.drawable.img_sort_alphabet_e, iconOf(R.id.item_sort));
        click(R.id.item_sort_usage);
        assertEquals(ViewMode.USAGE, main.displayState.sortMode);
    }

    @Test
    public void moreMenuRefreshesOpensSettingsStoreShareAndExits() {
        startMain();
        click(R.id.item_more_refresh);
        // Refresh runs the load again; together with the toast from the start, that makes two.
        assertEquals(2, ShadowToast.shownToastCount());
        click(R.id.item_more_settings);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The upgrade entry starts a market details URI for the app's own package.
        click(R.id.item_more_upgrade);
        assertEquals("market://details?id=com.bralelix.wakelockdetector", nextStarted().getDataString());
        click(R.id.item_more_share);
        // Share goes through a chooser, so the text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.st_share_content), share.getStringExtra(Intent.EXTRA_TEXT));

        // The flag is reset first so the assertion below proves that exit stored true.
        prefs.putBoolean("prefs_wld_exited", false);
        click(R.id.item_more_exit);
        assertTrue(prefs.getBoolean("prefs_wld_exited", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuKeyOpensMore() {
        startMain();
        // A one-element array lets the anonymous callback record the selected id, because captured
        // locals must be effectively final.
        final int[] selected = {0};
        menu.setCallback(new MenuBuilder.Callback() {
            public boolean onMenuItemSelected(MenuBuilder m, MenuItem item) {
                selected[0] = item.getItemId();
                return true;
            }

            public void onMenuModeChange(MenuBuilder m) {
            }
        });
        // Menu key up must count as handled and reach the menu's callback with the more item.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertEquals(R.id.item_more, selected[0]);
    }

    @Test
    public void headerTapShowsTotalsAndMoreOpensPowerUsageWhereOneResolves() {
        startMain();
        // Totals from load() feed the dialog: 3,600,000 ms total, 1,200,000 awake, 2,400,000 deep
        // sleep, 400,000 screen on and 800,000 awake with the screen off.
        load(0);
        ((View) main.statsSinceText.getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View totals = dialog.findViewById(R.id.txt_total_time).getRootView();
        assertEquals("1h 0m 0s", text(totals, R.id.txt_total_time));
        assertEquals("20m 0s", text(totals, R.id.txt_total_awake));
        assertEquals("40m 0s", text(totals, R.id.txt_deep_sleep));
        assertEquals("6m 40s", text(totals, R.id.txt_screen_on));
        assertEquals("13m 20s", text(totals, R.id.txt_awake));

        // While nothing resolves the power usage summary action, the tap starts nothing. After a
        // resolver entry is added, the same tap starts that action.
        dialog.findViewById(R.id.btn_more).performClick();
        assertNull(nextStarted());
        Intent summary = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "PowerUsageSummary";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(summary, info);
        dialog.findViewById(R.id.btn_more).performClick();
        assertEquals(summary.getAction(), nextStarted().getAction());
    }

    @Test
    public void ownedKnowledgeBaseFillsTheTipTables() {
        // Storing this install's purchase marker under the product key marks the knowledge base as
        // owned, so the tip tables fill from the asset.
        prefs.putString("in_app_products_knowledgedatabse", AppActions.getPremiumHash(prefs));
        startMain();
        // Tip ids are row ids, which are line numbers in knowledgebase.tsv. Kernel tags go only
        // into kernelTipIds, so wlan_wake is absent from tipIds.
        assertEquals(Integer.valueOf(3), main.tipIds.get("com.android.phoneRILJ"));
        assertEquals(Integer.valueOf(4), main.tipIds.get("AudioMix"));
        assertEquals(Integer.valueOf(2), main.kernelTipIds.get("wlan_wake"));
        assertNull(main.tipIds.get("wlan_wake"));
    }

    @Test
    public void knowledgeBaseIsLockedWithoutThisInstallsPurchase() {
        // Any value other than this install's marker leaves both tables null, even though a
        // purchase entry is present.
        prefs.putString("in_app_products_knowledgedatabse", "bought-on-another-install");
        startMain();
        assertNull(main.tipIds);
        assertNull(main.kernelTipIds);
    }
}
