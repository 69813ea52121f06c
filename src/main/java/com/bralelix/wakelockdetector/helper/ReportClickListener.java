/*
 * Handles the crash dialog's Report button. It builds an email body from the crash report followed
 * by MainActivity.recentErrors, starts a send intent through CrashHandler.appContext, and then
 * ends the process.
 */
package com.bralelix.wakelockdetector.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.bralelix.wakelockdetector.activity.MainActivity;

final class ReportClickListener implements DialogInterface.OnClickListener {

	final ReportDialogThread owner;
	
	ReportClickListener(ReportDialogThread owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		final StringBuilder body = new StringBuilder("");
		body.append('\n').append('\n');
		body.append(this.owner.reportText).append('\n').append('\n');
		// Each message in MainActivity.recentErrors goes on its own line after the crash report.
		for (String recentMessage : MainActivity.recentErrors) {
			body.append("\n" + recentMessage);
		}
		// The MIME type message/rfc822 limits the chooser to email-capable apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL,new String[] { "crash-report@mail.example" });
		intent.putExtra(Intent.EXTRA_TEXT,body.toString());
		intent.putExtra(Intent.EXTRA_SUBJECT,"Wakelock detector App crashed!!");
		CrashHandler.appContext.startActivity(intent);
		// The process exits right after starting the mail activity, so the app does not go on in
		// its crashed state.
		System.exit(0);								
	}	
}
