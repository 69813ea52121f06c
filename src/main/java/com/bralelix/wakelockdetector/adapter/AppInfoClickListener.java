/*
 * Opens the app-info screen for the tapped row's package, finding the item from the row position
 * the adapter stored in the button's tag, and shows the adapter's failure toast when AppActions
 * returns false.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.util.AppActions;

final class AppInfoClickListener implements View.OnClickListener {
    final ExpandedWakelockAdapter owner;

    AppInfoClickListener(ExpandedWakelockAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        int pos = Integer.valueOf(v.getTag().toString());
        WakelockInfo item = owner.items.get(pos);

        if (!AppActions.openAppInfo(owner.context, item.packageName)) {
            owner.showActionFailed();
        }
    }
}
