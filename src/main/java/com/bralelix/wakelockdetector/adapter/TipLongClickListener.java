/*
 * On a long press of a sub-item's name, reads that name from the view tag and opens the adapter's
 * popup with the stored tip id, leaving the event unconsumed by returning false.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

final class TipLongClickListener implements View.OnLongClickListener {
    final ExpandedWakelockAdapter owner;
    final Integer tipid;

    TipLongClickListener(ExpandedWakelockAdapter owner, Integer tipid) {
        this.owner = owner;
        this.tipid = tipid;
    }

    public final boolean onLongClick(View v) {
        String text = v.getTag().toString();
        owner.showWakelockPopup(text, tipid);
        return false;
    }
}
