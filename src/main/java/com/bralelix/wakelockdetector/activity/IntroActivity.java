/*
 * Splash screen shown at launch. onCreate reads the exited flag from prefs and resets it to false.
 * It then chooses either the full splash with the logo and text, or a short one with both hidden.
 * Last, it starts a background thread that runs an IntroActivityHolder built from this activity.
 * IntroLaunchTask, which reaches the activity through such a holder, later opens MainActivity and
 * finishes the splash.
 */
package com.bralelix.wakelockdetector.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;

public class IntroActivity extends BaseActivity {
    /**
     * Splash length in milliseconds: 3000 unless onCreate shortens it to 500.
     */
    int splashDelay = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);

        getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        getSupportActionBar().hide();

        ImageView img = (ImageView) findViewById(R.id.img_splash);
        TextView txt = (TextView) findViewById(R.id.txtbyuzum);

        // The default of true gives a first run with no stored flag the full splash. Writing false
        // right away makes the next launch short, unless the exit menu item in MainActivity sets
        // the flag back to true.
        boolean exited = prefs.getBoolean("prefs_wld_exited", true);
        prefs.putBoolean("prefs_wld_exited", false);

        //Short splash without logo unless the app was exited from the menu
        if (!exited) {
            splashDelay = 500;
            img.setVisibility(View.GONE);
            txt.setVisibility(View.GONE);
        }

        Thread timer = new Thread(new IntroActivityHolder(this));
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
