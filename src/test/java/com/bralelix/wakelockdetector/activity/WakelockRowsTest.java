/*
 * Checks how the main list shows wakelock rows, using the MainSupport helpers to start the main
 * screen, load rows and fetch row views. Each row has a top part and an expandable part with type,
 * status, per-tag sub-items and action buttons. The actions and tip links shown depend on the
 * row's uid and on whether the knowledge base unlock value is stored. Duration bars are
 * percentages of a maximum: either the longest row or a power-usage maximum, traced here with
 * numbers.
 */
package com.bralelix.wakelockdetector.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.component.SubItemView;
import com.bralelix.wakelockdetector.model.WakelockInfo2;
import com.bralelix.wakelockdetector.stats.PowerUsage;
import com.bralelix.wakelockdetector.util.AppActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WakelockRowsTest extends MainSupport {

    /**
     * Bar value of a row or a sub-item, since both use the same progress bar id.
     */
    private static int bar(View parent) {
        return ((ProgressBar) parent.findViewById(R.id.progBarDur)).getProgress();
    }

    /**
     * The first per-tag sub-item inside a row's expandable area.
     */
    private SubItemView firstSubItem(View row) {
        return (SubItemView) ((ViewGroup) row.findViewById(R.id.layoutSubItems)).getChildAt(0);
    }

    @Test
    public void toggleOpensRowAndUserAppsGetTheirActions() {
        startMain();
        load(0, row(10050, "App", "com.example.app", 60000, 3, new WakelockInfo2("sync", 40000, 2)),
                row(1000, "System", "android", 30000, 1));
        View user = rowView(0);
        assertEquals(View.GONE, user.findViewById(R.id.expandable).getVisibility());
        // Tapping the top part opens the row. Fetching row 0 again shows the open state is kept
        // for that row, while row 1 stays closed.
        user.findViewById(R.id.frameTop).performClick();
        assertEquals(View.VISIBLE, user.findViewById(R.id.expandable).getVisibility());
        assertEquals(View.VISIBLE, rowView(0).findViewById(R.id.expandable).getVisibility());
        assertEquals(View.GONE, rowView(1).findViewById(R.id.expandable).getVisibility());
        // Uid 10050 is reported as a user app, and this row as idle.
        assertEquals("Type: user app", text(user, R.id.txtType));
        assertEquals("Status: idle", text(user, R.id.txtStatus));
        assertEquals("sync", firstSubItem(user).descriptionView.getText().toString());

        // Bring to front reports failure with a toast here.
        user.findViewById(R.id.btnBringToFront).performClick();
        assertEquals(main.getString(R.string.sorry_action_fail), ShadowToast.getTextOfLatestToast());
        // App info opens the system details page for the row's package, and the store button opens
        // that package's store page.
        user.findViewById(R.id.btnInfo).performClick();
        Intent info = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.app", info.getDataString());
        user.findViewById(R.id.btnGooglePlay).performClick();
        assertEquals("market://details?id=com.example.app", nextStarted().getDataString());

        // Uid 1000 is shown as system with the uid in brackets, and it gets no app info button.
        View system = rowView(1);
        assertEquals("Type: system(1000)", text(system, R.id.txtType));
        assertEquals(View.GONE, system.findViewById(R.id.btnInfo).getVisibility());
    }

    @Test
    public void runningAndGrowingRowsShowIt() {
        startMain();
        // A pid together with the increased flag makes the row show running, with the running
        // color on both its name and its duration.
        com.bralelix.wakelockdetector.model.WakelockInfo running = row(10050, "App", "com.example.app", 60000, 3);
        running.pid = 321;
        running.increased = true;
        load(0, running);
        View view = rowView(0);
        int runningColor = main.getResources().getColor(R.color.running_app);
        assertEquals("Status: running", text(view, R.id.txtStatus));
        assertEquals(runningColor, ((TextView) view.findViewById(R.id.txtItem)).getCurrentTextColor());
        assertEquals(runningColor, ((TextView) view.findViewById(R.id.txtDur)).getCurrentTextColor());
    }

    @Test
    public void ownedKnowledgeBaseGivesTipIconAndPopupActions() {
        // The premium hash is planted under the knowledge base key before the screen starts,
        // unlocking it as a purchase would.
        prefs.putString("in_app_products_knowledgedatabse", AppActions.getPremiumHash(prefs));
        startMain();
        load(0, row(1001, "Phone", "com.android.phone", 60000, 3, new WakelockInfo2("RILJ", 60000, 3)));
        SubItemView sub = firstSubItem(rowView(0));
        // RILJ has a tip, so its sub-item shows the tip icon, which opens tip 3.
        assertEquals(View.VISIBLE, sub.tipIcon.getVisibility());
        sub.tipIcon.performClick();
        Intent tip = nextStarted();
        assertEquals(TipDescriptionActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(3, tip.getIntExtra("kbase_row_id", 0));

        // A long press opens a popup whose tip entry shows when unlocked. Web search queries
        // "wakelock" plus the tag, and copy puts the tag on the clipboard and closes the popup.
        sub.descriptionView.performLongClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.txt_tip).getVisibility());
        popup.findViewById(R.id.txt_google_it).performClick();
        Intent search = nextStarted();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("wakelock RILJ", search.getStringExtra(SearchManager.QUERY));
        popup.findViewById(R.id.txt_copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RILJ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());

        sub.descriptionView.performLongClick();
        popup = ShadowDialog.getLatestDialog();
        // The tip entry also closes the popup before opening the same tip 3.
        popup.findViewById(R.id.txt_tip).performClick();
        assertFalse(popup.isShowing());
        assertEquals(3, nextStarted().getIntExtra("kbase_row_id", 0));

        // Reloaded with a uid 0 row named PowerManagerService, the row's own tip image opens tip
        // 1.
        load(11, row(0, "PowerManagerService", "", 5000, 4));
        rowView(0).findViewById(R.id.imgTip).performClick();
        assertEquals(1, nextStarted().getIntExtra("kbase_row_id", 0));
    }

    @Test
    public void withoutKnowledgeBaseNoTipIsOffered() {
        startMain();
        load(0, row(1001, "Phone", "com.android.phone", 60000, 3, new WakelockInfo2("RILJ", 60000, 3)));
        SubItemView sub = firstSubItem(rowView(0));
        // Without the unlock value, both the tip icon and the popup's tip entry are hidden.
        assertEquals(View.GONE, sub.tipIcon.getVisibility());
        sub.descriptionView.performLongClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.txt_tip).getVisibility());
    }

    @Test
    public void barsScaleAgainstLongestRowOrPowerUsageMaximum() {
        startMain();
        // A is the longest at 180000. Its sub-item and B are each 45000 * 100 / 180000 = 25, and C
        // at 0 gets 0.
        load(0, row(10050, "A", "a", 180000, 1, new WakelockInfo2("x", 45000, 1)),
                row(10051, "B", "b", 45000, 1), row(10052, "C", "c", 0, 0));
        assertEquals(100, bar(rowView(0)));
        assertEquals(25, bar(firstSubItem(rowView(0))));
        assertEquals(25, bar(rowView(1)));
        assertEquals(0, bar(rowView(2)));

        // Given a power-usage maximum of 360000, the same A row scales against it instead: 180000
        // * 100 / 360000 = 50.
        PowerUsage usage = new PowerUsage();
        usage.maxDuration = 360000;
        main.listAdapter.setData(main.items, null, usage);
        assertEquals(50, bar(rowView(0)));

        // After reloading, bars scale against the longest row again: the first row shows 90 of
        // 360, which is 25.
        load(11, row(0, "k", "", 90, 1), row(0, "l", "", 360, 1));
        assertEquals(25, bar(rowView(0)));
    }

    @Test
    public void countModeScalesAgainstLongestRowEvenWithPowerUsageMaximum() {
        startMain();
        // Here the values are counts. B's 30 against A's 120 gives 25, whereas 30 of the 1000
        // maximum would give 3, so count bars ignore the power-usage maximum. The duration text
        // reads as a count.
        load(10, row(10050, "A", "a", 120, 0), row(10051, "B", "b", 30, 0));
        PowerUsage usage = new PowerUsage();
        usage.maxDuration = 1000;
        main.listAdapter.setData(main.items, null, usage);
        assertEquals(25, bar(rowView(1)));
        assertEquals("30 times", text(rowView(1), R.id.txtDur));
    }
}
