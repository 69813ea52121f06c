/*
 * Receives a result k from the billing helper. When result.a() is true it calls billingHelper.a
 * with the activity's productIds and purchaseListener as the callback; otherwise it shows the
 * generic failure message.
 */
package com.bralelix.wakelockdetector.activity;

import com.b.a.a.i;
import com.b.a.a.k;
import com.bralelix.wakelockdetector.R;

final class PurchaseCheckListener implements i {

    final PurchaseFeatureActivity activity;

    @Override
    public final void a(k result) {
        if (result.a()) {
            activity.billingHelper.a(activity.productIds, activity.purchaseListener);
        } else {
            activity.showMessage(R.string.sorry_action_fail);
        }
    }

    PurchaseCheckListener(PurchaseFeatureActivity activity1) {
        activity = activity1;
    }
}
