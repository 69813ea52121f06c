/*
 * Dispatches clicks from the settings screen's buttons by view id. Two buttons open other
 * activities, one opens the store page for this app's own package, and two build dialogs. The
 * theme dialog is kept in activity.themeDialog so that ThemeChoiceListener, attached to its
 * buttons, can dismiss it after a choice. Unknown ids fall through to the default case and do
 * nothing.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.util.AppActions;

final class SettingsClickListener
        implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.faqButton: {
                Intent intent = new Intent(activity, FaqActivity.class);
                activity.startActivity(intent);
                break;
            }
            case R.id.selectThemeButton: {
                // Every click builds a new dialog and replaces any earlier one held in
                // themeDialog.
                activity.themeDialog = new Dialog(activity);
                activity.themeDialog.setTitle(activity.getResources().getString(R.string.st_change_theme));
                View content = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.select_theme, null);
                // The inflated view is painted with activity.backgroundColor, because its look is
                // not taken from the activity itself.
                content.setBackgroundColor(activity.backgroundColor);
                activity.themeDialog.setContentView(content);
                Button darkButton = (Button) activity.themeDialog.findViewById(R.id.btnThemeDark);
                darkButton.setOnClickListener(activity.themeClickListener);
                // A darkMode of 0 gives black button text; any other value gives white.
                int textColor = activity.darkMode != 0 ? Color.WHITE : Color.BLACK;
                darkButton.setTextColor(textColor);
                Button lightButton = (Button) activity.themeDialog.findViewById(R.id.btnThemeLight);
                lightButton.setTextColor(textColor);
                lightButton.setOnClickListener(activity.themeClickListener);
                // Highlights the saved choice. Theme 0 selects the light button, and any other
                // value, for example 1, selects the dark one.
                int theme = activity.prefs.getInt("prefs_current_theme", 0);
                lightButton.setSelected(theme == 0);
                darkButton.setSelected(theme != 0);
                activity.themeDialog.setCancelable(true);
                activity.themeDialog.show();
                break;
            }
            case R.id.moreFeatureButton: {
                Intent intent = new Intent(activity, PurchaseFeatureActivity.class);
                activity.startActivity(intent);
                break;
            }
            case R.id.rateButton:
                AppActions.openStorePage(activity, activity.getApplicationContext().getPackageName());
                break;
            case R.id.aboutButton: {
                Dialog dialog = new Dialog(activity);
                dialog.setTitle(activity.getResources().getString(R.string.about_us));
                View content = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_about, null);
                content.setBackgroundColor(activity.backgroundColor);
                dialog.setContentView(content);
                TextView versionView = (TextView) dialog.findViewById(R.id.aboutVersionTextView);
                versionView.setText(activity.versionName);
                versionView.setTextColor(activity.textColor);
                activity.styleText(dialog, R.id.aboutHeaderTextView);
                activity.styleText(dialog, R.id.aboutReviewTextView);
                activity.styleText(dialog, R.id.aboutCopyTextView);
                // EmailClickListener receives this listener rather than the activity, and reaches
                // the activity through its outer field.
                dialog.findViewById(R.id.emailButton).setOnClickListener(new EmailClickListener(this));
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
}
