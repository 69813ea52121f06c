/*
 * Handles the end of a purchase flow. It always clears the activity's busy state. When result.b()
 * is false, it stores the premium hash under the key purchase.a(), refreshes owned state and
 * notifies the activity.
 */
package com.bralelix.wakelockdetector.activity;

import com.b.a.a.k;
import com.b.a.a.m;
import com.inapp.billing.util.PurchaseFinishedListener;
import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.util.AppActions;

final class PurchaseResultListener implements PurchaseFinishedListener {
    final PurchaseFeatureActivity activity;

    PurchaseResultListener(PurchaseFeatureActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void a(k result, m purchase) {
        PurchaseFeatureActivity.clearBusy(activity);
        if (!result.b()) {
            // The developer_supported message shows only when the stored value differs from the
            // hash, so a repeat callback for a key already recorded stays silent.
            if (!activity.prefs.getString(purchase.a(), "").equals(AppActions.getPremiumHash(activity.prefs))) {
                activity.showMessage(R.string.developer_supported);
            }
            activity.prefs.putString(purchase.a(), AppActions.getPremiumHash(activity.prefs));
            activity.refreshOwnedState();
            PurchaseFeatureActivity.notifyPurchaseDone(activity);
        }
    }
}
