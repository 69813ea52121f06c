/*
 * Drives a launch end to end under Robolectric with native graphics. It resolves the launcher
 * activity from the manifest and lets the splash finish on its own. It then opens whatever screen
 * the splash started and waits out the loading dialog. For each screen it prints the visible texts
 * and saves a PNG under target/screens.
 */
package com.bralelix.wakelockdetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone does, with Robolectric as the host: the manifest's launcher activity,
 * the splash's own hand-over to the next screen, the stats load. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launch);
        show("1-splash", splash);
        while (!splash.isFinishing()) idle();

        // Robolectric only records the intent the splash started, so the next screen is built here
        // from that recorded intent.
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        // The latest dialog is taken to be the loading dialog; when none exists, the wait that
        // follows is skipped.
        Dialog loading = ShadowDialog.getLatestDialog();
        while (loading != null && loading.isShowing()) idle();
        show("2-main", main);
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static Activity open(Intent intent) throws Exception {
        System.out.println("starting " + intent.getComponent().getClassName());
        // The class is loaded from the intent's component name, so the test follows whichever
        // activity is named. asSubclass throws at once if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() throws InterruptedException {
        // The sleep lets background threads such as the splash thread post their work; idling the
        // paused main looper then runs what they posted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + name + ":");
        printTexts(root);
        // The bitmap takes the decor view's current width and height, so it matches the laid-out
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    private static void printTexts(View view) {
        // A view whose isShown is false is skipped along with its whole subtree, since isShown
        // also checks its ancestors.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
