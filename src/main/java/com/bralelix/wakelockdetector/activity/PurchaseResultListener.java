package com.bralelix.wakelockdetector.activity;

import com.b.a.a.h;
import com.b.a.a.k;
import com.b.a.a.m;
import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.util.AppActions;

final class PurchaseResultListener implements h {
    final PurchaseFeatureActivity activity;

    PurchaseResultListener(PurchaseFeatureActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void a(k result, m purchase) {
        PurchaseFeatureActivity.clearBusy(activity);
        if (!result.b()) {
            if (!activity.prefs.get(purchase.a(), "").equals(AppActions.getPurchaseToken(activity.prefs))) {
                activity.showMessage(R.string.developer_supported);
            }
            activity.prefs.put(purchase.a(), AppActions.getPurchaseToken(activity.prefs));
            activity.refreshOwnedState();
            PurchaseFeatureActivity.notifyPurchaseDone(activity);
        }
    }
}
