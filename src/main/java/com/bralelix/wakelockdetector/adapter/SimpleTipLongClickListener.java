/*
 * On a long press, reads the wakelock name from the view's tag and shows the adapter's popup for
 * that name with the stored tip id.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

final class SimpleTipLongClickListener implements View.OnLongClickListener {
    final SimpleWakelockAdapter owner;
    final Integer tipid;

    SimpleTipLongClickListener(SimpleWakelockAdapter owner, Integer tipid) {
        this.owner = owner;
        this.tipid = tipid;
    }

    public final boolean onLongClick(View v) {
        String text = v.getTag().toString();
        owner.showWakelockPopup(text, tipid);
        // Returning false leaves the long press unconsumed, so it is not reported as handled.
        return false;
    }
}
