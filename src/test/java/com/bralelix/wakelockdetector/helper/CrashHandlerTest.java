/*
 * Crashes a background thread after the main screen is set up and checks the crash handling. A
 * report dialog appears, and its positive button starts a mail intent whose text holds the
 * exception and the recent error messages. The process then exits with status 0. A temporary
 * security manager turns that exit into an exception so the test JVM keeps running.
 */
package com.bralelix.wakelockdetector.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bralelix.wakelockdetector.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    @SuppressWarnings("removal")
    public void crashShowsReportDialogAndReportMailsItThenEndsTheProcess() throws Exception {
        // The latest dialog before the crash is kept so that the wait below can tell when a new
        // one appears.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.recentErrors.add("an earlier message");
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        // The report dialog appears asynchronously, so this polls up to 100 times at 50 ms, about
        // five seconds.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == loading; i++) Thread.sleep(50);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry...!", shadowOf(dialog).getTitle().toString());

        final Throwable[] ended = {null};
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The SecurityException thrown for the exit is expected to reach this default handler,
        // which records it for the wait below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended[0] = e);
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only exits are blocked.
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 100 && ended[0] == null; i++) Thread.sleep(50);
        } finally {
            // Restored even when the test fails, so later tests run with normal exit and crash
            // handling.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("exit 0", ended[0].getMessage());
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("IllegalStateException: boom"));
        assertTrue(body.contains("an earlier message"));
    }
}
