package com.bralelix.wakelockdetector.adapter;

import android.view.View;

/**
 * The popup's tip entry: closes the popup and opens the tip.
 */
final class DialogTipClickListener implements View.OnClickListener {
    final WakelockBaseAdapter owner;
    final Integer tipid;

    DialogTipClickListener(WakelockBaseAdapter owner, Integer tipid) {
        this.owner = owner;
        this.tipid = tipid;
    }

    public final void onClick(View v) {
        owner.dialog.dismiss();
        owner.openTipDescription(tipid);
    }
}
