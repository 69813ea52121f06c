/*
 * Opens the store page for the tapped row's package through AppActions, finding the item from the
 * position in the button's tag. Unlike the other action listeners, it ignores the call's result
 * and shows no failure toast.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.util.AppActions;

final class GooglePlayClickListener implements View.OnClickListener {
    final ExpandedWakelockAdapter owner;

    GooglePlayClickListener(ExpandedWakelockAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        int pos = Integer.valueOf(v.getTag().toString());
        WakelockInfo item = owner.items.get(pos);

        AppActions.openStorePage(owner.context, item.packageName);
    }
}
