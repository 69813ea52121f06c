/*
 * Runnable that starts the purchase flow for the single product
 * "in_app_products_knowledgedatabse", passing consumeListener as the completion callback.
 */
package com.bralelix.wakelockdetector.activity;

final class PurchaseRestoreTask
        implements Runnable {
    final PurchaseFeatureActivity activity;

    PurchaseRestoreTask(PurchaseFeatureActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void run() {
        // Set before launching, so pendingSku already names the product while the flow is open;
        // PurchaseQueryListener later sets it back to null.
        activity.pendingSku = "in_app_products_knowledgedatabse";
        activity.billingHelper.launchPurchase(activity, "in_app_products_knowledgedatabse", activity.consumeListener);
    }
}
