/*
 * Brings the tapped row's app to the front through AppActions, finding the item from the position
 * stored in the button's tag, and shows the adapter's failure toast when the call returns false.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.util.AppActions;

final class BringToFrontClickListener implements View.OnClickListener {
    final ExpandedWakelockAdapter owner;

    BringToFrontClickListener(ExpandedWakelockAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        // The tag is the Integer position set in getView; toString then valueOf turns it back into
        // an int index into owner.items.
        int pos = Integer.valueOf(v.getTag().toString());
        WakelockInfo item = owner.items.get(pos);

        if (!AppActions.bringToFront(owner.context, item.packageName)) {
            owner.showActionFailed();
        }
    }
}
