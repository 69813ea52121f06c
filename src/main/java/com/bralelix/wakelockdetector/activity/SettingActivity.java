/*
 * Settings screen. onCreate binds two checkboxes to prefs and sends the taps of five buttons to
 * one shared SettingsClickListener. The since-unplug box is checked when
 * pref_last_stats_since_type is 3, and the advanced box mirrors prefs_advanced_mode. Each box's
 * toggle listener is built with this activity. The package's version name is read into versionName
 * and stays empty if the lookup throws.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.bralelix.wakelockdetector.R;

public class SettingActivity extends BaseActivity{
    Button moreFeatureButton;
    Button faqButton;
    Button aboutButton;
    Button rateButton;
    Button selectThemeButton;
    Dialog themeDialog;

    CheckBox advancedModeBox;
    CheckBox sinceUnplugBox;

    /**
     * Empty until onCreate reads the package version, and still empty if that lookup fails.
     */
    String versionName = "";
	View.OnClickListener themeClickListener = new ThemeChoiceListener(this);


    private View.OnClickListener buttonClickListener = new SettingsClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        this.advancedModeBox = (CheckBox) this.findViewById(R.id.advancedModeCheckBox);

        int prevType = this.prefs.getInt("pref_last_stats_since_type", 2);
        this.sinceUnplugBox = (CheckBox) findViewById(R.id.chkSinceUnPlug);
        // Only stats-since type 3 checks the box; the default 2, or any other value, leaves it
        // unchecked.
        this.sinceUnplugBox.setChecked(prevType == 3);
        // The stored state is applied before the listener is attached, so restoring it does not
        // trigger a change callback.
        this.sinceUnplugBox.setOnCheckedChangeListener(new StatsSinceToggleListener(this));
        boolean enabled = this.prefs.getBoolean("prefs_advanced_mode", false);
        this.advancedModeBox.setChecked(enabled);
        // Same order as above: set the checked state from prefs first, then attach
        // AdvancedModeToggleListener.
        this.advancedModeBox.setOnCheckedChangeListener(new AdvancedModeToggleListener(this));

        this.faqButton = (Button) this.findViewById(R.id.faqButton);
        // All five buttons share one listener, which is built with this activity.
        this.faqButton.setOnClickListener(buttonClickListener);

        this.moreFeatureButton = (Button) this.findViewById(R.id.moreFeatureButton);
        this.moreFeatureButton.setOnClickListener(buttonClickListener);

        this.rateButton = (Button) this.findViewById(R.id.rateButton);
        this.rateButton.setOnClickListener(buttonClickListener);

        this.aboutButton = (Button) this.findViewById(R.id.aboutButton);
        this.aboutButton.setOnClickListener(buttonClickListener);

        this.selectThemeButton = (Button) this.findViewById(R.id.selectThemeButton);

        this.selectThemeButton.setOnClickListener(buttonClickListener);

        try {
            this.versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            //Cannot retrieve version, do nothing
        }
    }
    
}
