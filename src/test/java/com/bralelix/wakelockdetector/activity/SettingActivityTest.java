/*
 * Exercises the settings screen. Check boxes write preferences as soon as they change, and the
 * since-unplug box also pushes a refresh to both widget providers. The buttons start the FAQ,
 * feature purchase, store rating and mail screens. Choosing a theme stores it and recreates the
 * activity in the new colors. Started activities are read one at a time from the application's
 * queue, so each check must follow the tap that caused it.
 */
package com.bralelix.wakelockdetector.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.widget.MediumWidgetProvider;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsStoreBoxesAndOpenTheirScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.chkSinceUnPlug)).setChecked(true);
        // Checked stores 3. The fallback 2 is the value unchecking stores, so a missing write
        // fails here; the unchecked read below uses fallback 3 for the same reason.
        assertEquals(3, prefs.getInt("pref_last_stats_since_type", 2));
        // Both providers are told to refresh, small first and then medium with the widget update
        // action.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(SmallWidgetProvider.class.getName(), broadcasts.get(0).getComponent().getClassName());
        assertEquals(MediumWidgetProvider.class.getName(), broadcasts.get(1).getComponent().getClassName());
        assertEquals("WLD_WIDGET_UPDATE", broadcasts.get(1).getAction());
        ((CheckBox) settings.findViewById(R.id.chkSinceUnPlug)).setChecked(false);
        assertEquals(2, prefs.getInt("pref_last_stats_since_type", 3));
        ((CheckBox) settings.findViewById(R.id.advancedModeCheckBox)).setChecked(true);
        assertTrue(prefs.getBoolean("prefs_advanced_mode", false));

        settings.findViewById(R.id.faqButton).performClick();
        assertEquals(FaqActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.moreFeatureButton).performClick();
        assertEquals(PurchaseFeatureActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.rateButton).performClick();
        // Rating opens the store page of the app's own package.
        assertEquals("market://details?id=com.bralelix.wakelockdetector", nextStarted().getDataString());

        settings.findViewById(R.id.aboutButton).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog shows the version name, 1.0 here.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.aboutVersionTextView)).getText().toString());
        about.findViewById(R.id.emailButton).performClick();
        Intent mail = nextStarted();
        // The mail button sends a send intent addressed to the support mailbox.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void themeChoiceIsStoredAndShown() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity light = controller.get();
        // No theme is stored yet, so the light theme's white background is in effect.
        assertEquals(Color.WHITE, light.backgroundColor);
        light.findViewById(R.id.selectThemeButton).performClick();
        assertTrue(light.themeDialog.findViewById(R.id.btnThemeLight).isSelected());
        assertFalse(light.themeDialog.findViewById(R.id.btnThemeDark).isSelected());
        light.themeDialog.findViewById(R.id.btnThemeDark).performClick();
        // Dark is stored as 1 and the dialog closes.
        assertEquals(1, prefs.getInt("prefs_current_theme", 0));
        assertFalse(light.themeDialog.isShowing());
        // Idling the main looper lets the queued recreation run, so controller.get() then returns
        // a new instance.
        shadowOf(Looper.getMainLooper()).idle();

        SettingActivity dark = controller.get();
        assertNotSame(light, dark);
        assertEquals(1, dark.darkMode);
        assertEquals(Color.BLACK, dark.backgroundColor);
        // The dark theme uses black for the background and white_gray for text, and draws the
        // chosen theme button in white.
        assertEquals(dark.getResources().getColor(R.color.white_gray), dark.textColor);
        dark.findViewById(R.id.selectThemeButton).performClick();
        assertTrue(dark.themeDialog.findViewById(R.id.btnThemeDark).isSelected());
        assertEquals(Color.WHITE, ((TextView) dark.themeDialog.findViewById(R.id.btnThemeDark)).getCurrentTextColor());
    }
}
