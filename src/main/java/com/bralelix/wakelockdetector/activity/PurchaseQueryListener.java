/*
 * Handles the result of a billing inventory query and rewrites a stored preference value for each
 * of the activity's productIds. When result.b() is true it only shows the failure message.
 * Otherwise it walks every product, flags those the inventory lacks, then refreshes owned state
 * and notifies the activity.
 */
package com.bralelix.wakelockdetector.activity;

import com.b.a.a.k;
import com.b.a.a.l;
import com.b.a.a.o;
import com.inapp.billing.util.QueryFinishedListener;
import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.util.AppActions;

final class PurchaseQueryListener implements QueryFinishedListener {
    final PurchaseFeatureActivity activity;

    PurchaseQueryListener(PurchaseFeatureActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void a(k result, l inventory) {
        // Cleared before the branch, so the busy state is reset on both the failure and the
        // success path.
        PurchaseFeatureActivity.clearBusy(activity);
        if (result.b()) {
            activity.showMessage(R.string.sorry_action_fail);
        } else {
            for (String sku : activity.productIds) {
                o product = inventory.a(sku);
                // Blanked first, so a product that fails either check below ends this pass with an
                // empty string instead of a value from an earlier run.
                activity.prefs.putString(sku, "");
                if (product != null) {
                    if (inventory.c(sku)) {
                        inventory.b(sku);
                        activity.prefs.getString(sku, "").equals(AppActions.getPremiumHash(activity.prefs));
                        // Stores the same premium hash that PurchaseResultListener writes, so both
                        // paths leave matching values.
                        activity.prefs.putString(sku, AppActions.getPremiumHash(activity.prefs));
                    }
                } else {
                    PurchaseFeatureActivity.markProductMissing(activity);
                }
            }
            activity.refreshOwnedState();
            PurchaseFeatureActivity.notifyPurchaseDone(activity);
            // pendingSku is cleared only on this branch, where result.b() is false.
            activity.pendingSku = null;
        }
    }

}
