/*
 * Opens the tip description for a fixed tip id through the SimpleWakelockAdapter that created it,
 * when a row's tip icon is tapped.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

final class SimpleTipClickListener implements View.OnClickListener {
    final SimpleWakelockAdapter owner;
    final Integer tipid;

    SimpleTipClickListener(SimpleWakelockAdapter owner, Integer tipid) {
        this.owner = owner;
        this.tipid = tipid;
    }

    public final void onClick(View v) {
        owner.openTipDescription(tipid);
    }
}
