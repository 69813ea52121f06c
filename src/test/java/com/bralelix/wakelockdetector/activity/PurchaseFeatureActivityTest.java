/*
 * Drives the purchase screen under Robolectric. The static set BillingHelper.boughtProducts is
 * what the screen treats as the store's list of bought products, and the shared preferences hold
 * the unlock values the screen writes. Tests fill that set either before the screen opens, to
 * check the restore during setup, or before a button tap, to check the unlock path. Unpaid taps
 * only leave the product id in pendingSku.
 */
package com.bralelix.wakelockdetector.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.util.AppActions;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;
import com.inapp.billing.util.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFeatureActivityTest {
    /**
     * Built on the test application, so it reads and writes the same preferences the activity
     * uses.
     */
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
    private PurchaseFeatureActivity screen;

    private String label(int buttonId) {
        return ((Button) screen.findViewById(buttonId)).getText().toString();
    }

    /**
     * Takes the oldest started activity not yet read from the application's queue, or null when
     * none was started.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The store as a test sees it: it counts a product as bought. */
    private static void storeMarksBought(String sku) {
        BillingHelper.boughtProducts.add(sku);
    }

    @After
    public void clearStore() {
        // The set is static, so without this a purchase made in one test would be seen by the
        // next.
        BillingHelper.boughtProducts.clear();
    }

    @Test
    public void unpaidStoreKeepsBothFeaturesLocked() {
        // A leftover value is planted to check that opening with nothing bought overwrites it with
        // an empty string, which relocks the feature.
        prefs.putString("in_app_products_widgets", "left-from-before");
        screen = Robolectric.buildActivity(PurchaseFeatureActivity.class).setup().get();
        assertEquals("", prefs.getString("in_app_products_widgets", null));
        assertEquals("Purchase", label(R.id.btnWidgets));
        assertEquals("Purchase", label(R.id.btnKnowledgeBase));

        // An unpaid tap only records the product being bought: the label stays and no thanks toast
        // appears.
        screen.findViewById(R.id.btnWidgets).performClick();
        assertEquals("in_app_products_widgets", screen.pendingSku);
        assertEquals("Purchase", label(R.id.btnWidgets));
        assertNull(ShadowToast.getLatestToast());

        // The knowledge base asks for agreement first. The main looper is idled after the positive
        // tap so that the dismissal and any other queued work run before the checks.
        screen.findViewById(R.id.btnKnowledgeBase).performClick();
        AlertDialog agree = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.knowledge_base_agree), shadowOf(agree).getMessage().toString());
        agree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agree.isShowing());
        assertEquals("in_app_products_knowledgedatabse", screen.pendingSku);
        assertEquals("Purchase", label(R.id.btnKnowledgeBase));
        // Nothing opens while the product is unpaid.
        assertNull(nextStarted());
    }

    @Test
    public void purchaseUnlocksThanksRelabelsAndRefreshesWidgets() {
        screen = Robolectric.buildActivity(PurchaseFeatureActivity.class).setup().get();
        // Marked as bought before the tap, so the tap finds the product owned and takes the unlock
        // path.
        storeMarksBought("in_app_products_widgets");
        screen.findViewById(R.id.btnWidgets).performClick();
        assertEquals(screen.getString(R.string.developer_supported), ShadowToast.getTextOfLatestToast());
        // The unlock value is the premium hash derived from preferences, not a plain flag. Other
        // tests plant this same value to unlock features without buying.
        assertEquals(AppActions.getPremiumHash(prefs), prefs.getString("in_app_products_widgets", ""));
        assertEquals("Settings", label(R.id.btnWidgets));
        // Unlocking widgets sends a refresh broadcast to the small widget provider. After that,
        // the same button opens widget settings instead of buying.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(SmallWidgetProvider.class.getName(), refresh.getComponent().getClassName());
        screen.findViewById(R.id.btnWidgets).performClick();
        assertEquals(SettingsWidgetActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void boughtProductIsRestoredWhenTheScreenOpens() {
        // Bought before the screen opens, so only the restore done during setup can relabel the
        // button to Bring to front.
        storeMarksBought("in_app_products_knowledgedatabse");
        screen = Robolectric.buildActivity(PurchaseFeatureActivity.class).setup().get();
        assertEquals("Bring to front", label(R.id.btnKnowledgeBase));
        assertEquals("Purchase", label(R.id.btnWidgets));
        screen.findViewById(R.id.btnKnowledgeBase).performClick();
        assertEquals(KnowledgeBaseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
