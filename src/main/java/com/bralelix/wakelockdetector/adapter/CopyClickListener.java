/*
 * Copies a fixed string to the system clipboard, then dismisses the adapter's popup dialog if one
 * is open, so a successful copy also closes the popup.
 */
package com.bralelix.wakelockdetector.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final WakelockBaseAdapter owner;
    final String text;

    CopyClickListener(WakelockBaseAdapter owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void onClick(View v) {
        // API levels below 11 fall back to the text-only android.text.ClipboardManager, which
        // predates android.content.ClipboardManager and ClipData.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            ClipboardManager clipboard = (ClipboardManager)
                    owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is used as both the clip's label and its content.
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
        }

        // dialog is assigned by showWakelockPopup and stays null if no popup has been shown yet.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
