/*
 * Builds and starts a plain-text send intent when the about dialog's email button is pressed,
 * taking recipient, subject and body from string resources. It reaches the settings activity
 * through the SettingsClickListener that created it.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;
import android.view.View;

import com.bralelix.wakelockdetector.R;

final class EmailClickListener implements View.OnClickListener {

    final SettingsClickListener outer;

    EmailClickListener(SettingsClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent("android.intent.action.SEND");
        // EXTRA_EMAIL takes a String array, so the single address is wrapped in a one-element
        // array.
        i.putExtra("android.intent.extra.EMAIL", new String[]{
                outer.activity.getResources().getString(R.string.email_company_address)
        });
        i.putExtra("android.intent.extra.SUBJECT",
                outer.activity.getResources().getString(R.string.email_title));
        i.setType("text/plain");
        i.putExtra("android.intent.extra.TEXT",
                outer.activity.getResources().getString(R.string.email_body));
        outer.activity.startActivity(i);
    }
}
