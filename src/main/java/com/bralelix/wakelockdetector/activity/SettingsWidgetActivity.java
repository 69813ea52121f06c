/*
 * Widget settings screen with a single refresh button. onCreate reads the stored refresh frequency
 * pref_widget_update_freq, defaulting to 2, and gives it to WidgetRefreshPopupListener together
 * with this activity.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bralelix.wakelockdetector.R;

public class SettingsWidgetActivity extends BaseActivity  {

    Dialog refreshDialog;

    View.OnClickListener refreshClickListener = new WidgetRefreshChoiceListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_widgets);

        // Read once at creation, so the popup listener gets the value as it was when the screen
        // opened.
        final int refreshPreference = this.prefs.getInt("pref_widget_update_freq", 2);

        Button refreshButton = (Button) this.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new WidgetRefreshPopupListener(this, refreshPreference));
    }
}
