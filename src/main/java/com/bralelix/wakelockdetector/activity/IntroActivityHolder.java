package com.bralelix.wakelockdetector.activity;

/**
 * The splash thread: waits the splash delay, then opens the main screen on the UI thread.
 */
final class IntroActivityHolder implements Runnable {
    final IntroActivity activity;

    IntroActivityHolder(IntroActivity introActivity) {
        activity = introActivity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(activity.splashDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new IntroLaunchTask(this));
    }
}
