/*
 * A thread that shows the crash dialog. It needs its own Looper: prepare comes before building and
 * showing the dialog, and loop keeps the thread handling the dialog's events until the process
 * exits.
 */
package com.bralelix.wakelockdetector.helper;

import android.app.AlertDialog;
import android.os.Looper;

final class ReportDialogThread extends Thread {

	final StringBuilder reportText;
	final CrashHandler owner;
	final AlertDialog.Builder dialogBuilder;
	
	ReportDialogThread(CrashHandler owner, AlertDialog.Builder dialogBuilder, StringBuilder report) {
		this.owner = owner;
		this.dialogBuilder = dialogBuilder;		
	    this.reportText = report;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		this.dialogBuilder.setTitle("Sorry...!");
		this.dialogBuilder.create();		 
		this.dialogBuilder.setPositiveButton("Report",new ReportClickListener(this));					
		this.dialogBuilder.setMessage("Oops,Wakelock detector has crashed");
		this.dialogBuilder.show();
		Looper.loop();
	}
}
