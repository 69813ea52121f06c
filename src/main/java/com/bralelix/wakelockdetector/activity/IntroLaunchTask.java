/*
 * Runnable that leaves the splash. It starts MainActivity from the held IntroActivity, and
 * overridePendingTransition(0, 0) turns off the switch animation. The splash is then finished, so
 * Back does not return to it.
 */
package com.bralelix.wakelockdetector.activity;

import android.content.Intent;

final class IntroLaunchTask implements Runnable {
	final IntroActivityHolder holder;

	IntroLaunchTask(IntroActivityHolder holder) { this.holder = holder; }

	@Override
	public final void run() {
		IntroActivity introActivity = this.holder.activity;
		Intent mainActivityIntent = new Intent(introActivity, MainActivity.class);
		introActivity.startActivity(mainActivityIntent);
		introActivity.overridePendingTransition(0, 0);
		introActivity.finish();
	}
}
