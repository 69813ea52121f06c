/*
 * Button handler that only dismisses the dialog it belongs to; the stored activity and the clicked
 * button index are not used.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.DialogInterface;

final class PurchaseDialogDismissListener
        implements android.content.DialogInterface.OnClickListener {
    final PurchaseFeatureActivity activity;

    PurchaseDialogDismissListener(PurchaseFeatureActivity purchasefeatureactivity) {
        activity = purchasefeatureactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
