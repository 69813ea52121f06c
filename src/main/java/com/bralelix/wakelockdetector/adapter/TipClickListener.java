/*
 * Opens the tip description for a fixed tip id through the ExpandedWakelockAdapter, when a
 * sub-item's tip icon is tapped.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

final class TipClickListener implements View.OnClickListener {
    final ExpandedWakelockAdapter owner;
    final Integer tipid;

    TipClickListener(ExpandedWakelockAdapter owner, Integer tipid) {
        this.owner = owner;
        this.tipid = tipid;
    }

    public final void onClick(View v) {
        owner.openTipDescription(tipid);
    }
}
