/*
 * Cancel handler for a purchase dialog that runs no code of its own. Cancelling still closes the
 * dialog because Dialog.cancel dismisses it, and the held activity is never read.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.DialogInterface;

final class PurchaseDialogCancelListener
        implements android.content.DialogInterface.OnCancelListener {
    final PurchaseFeatureActivity activity;

    PurchaseDialogCancelListener(PurchaseFeatureActivity purchasefeatureactivity) {
        activity = purchasefeatureactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
    }
}
