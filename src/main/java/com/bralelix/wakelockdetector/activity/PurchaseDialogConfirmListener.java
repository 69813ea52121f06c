/*
 * Positive-button handler for a purchase dialog: it runs the Runnable given at construction, then
 * dismisses the dialog.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.DialogInterface;

final class PurchaseDialogConfirmListener
        implements android.content.DialogInterface.OnClickListener {
    final PurchaseFeatureActivity activity;
    final Runnable onConfirm;

    PurchaseDialogConfirmListener(PurchaseFeatureActivity purchasefeatureactivity, Runnable runnable1) {
        activity = purchasefeatureactivity;
        onConfirm = runnable1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The action runs first; if it throws, dismiss is not reached and the dialog stays open.
        onConfirm.run();
        dialoginterface.dismiss();
    }
}
