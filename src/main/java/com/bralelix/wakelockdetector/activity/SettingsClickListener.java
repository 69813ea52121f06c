package com.bralelix.wakelockdetector.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.util.AppActions;

final class SettingsClickListener
        implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingsClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.faqButton: {
                Intent intent6 = new Intent(activity, FaqActivity.class);
                activity.startActivity(intent6);
                break;
            }
            case R.id.selectThemeButton: {
                activity.themeDialog = new Dialog(activity);
                activity.themeDialog.setTitle(activity.getResources().getString(R.string.st_change_theme));
                View view1 = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.select_theme, null);
                view1.setBackgroundColor(activity.backgroundColor);
                activity.themeDialog.setContentView(view1);
                Button button = (Button) activity.themeDialog.findViewById(R.id.btnThemeDark);
                button.setOnClickListener(activity.themeClickListener);
                int i;
                if (activity.darkMode != 0)
                    i = -1;
                else
                    i = 0xff000000;
                button.setTextColor(i);
                Button button1 = (Button) activity.themeDialog.findViewById(R.id.btnThemeLight);
                button1.setTextColor(i);
                button1.setOnClickListener(activity.themeClickListener);
                int j = activity.prefs.getInt("prefs_current_theme", 0);
                boolean flag;
                if (j == 0)
                    flag = true;
                else
                    flag = false;
                button1.setSelected(flag);
                boolean flag1 = false;
                if (j != 0)
                    flag1 = true;
                button.setSelected(flag1);
                activity.themeDialog.setCancelable(true);
                activity.themeDialog.show();
                break;
            }
            case R.id.moreFeatureButton: {
                Intent intent5 = new Intent(activity, PurchaseFeatureActivity.class);
                activity.startActivity(intent5);
                break;
            }
            case R.id.rateButton:
                AppActions.openStorePage(activity, activity.getApplicationContext().getPackageName());
                break;
            case R.id.aboutButton: {
                Dialog dialog2 = new Dialog(activity);
                dialog2.setTitle(activity.getResources().getString(R.string.about_us));
                View view2 = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_about, null);
                view2.setBackgroundColor(activity.backgroundColor);
                dialog2.setContentView(view2);
                TextView textview = (TextView) dialog2.findViewById(R.id.aboutVersionTextView);
                textview.setText(activity.versionName);
                textview.setTextColor(activity.textColor);
                activity.styleText(dialog2, R.id.aboutHeaderTextView);
                activity.styleText(dialog2, R.id.aboutReviewTextView);
                activity.styleText(dialog2, R.id.aboutCopyTextView);
                dialog2.findViewById(R.id.emailButton).setOnClickListener(new EmailClickListener(this));
                dialog2.setCancelable(true);
                dialog2.show();
                break;
            }
            default:
                break;
        }
    }
}
