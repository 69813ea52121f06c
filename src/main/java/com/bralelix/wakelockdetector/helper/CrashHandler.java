/*
 * Uncaught-exception handler that builds a plain-text crash report. The report holds the locale,
 * app version and package, several Build fields, internal storage totals and the stack trace. It
 * logs the report and starts a ReportDialogThread, which shows a dialog whose Report button hands
 * the text to ReportClickListener for a mail intent. The constructor also stores the context in a
 * static field, because the click listener reaches it from there.
 */
package com.bralelix.wakelockdetector.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context;	
	/**
	 * Static so that ReportClickListener can start the mail activity; each new CrashHandler
	 * overwrites it.
	 */
	static Context appContext;
	
	public CrashHandler(final Context context) {
	    this.context = context;
	    CrashHandler.appContext = context;
	}
	
	@Override
	public void uncaughtException(final Thread thread, final Throwable exception) {
		// The outer catch logs any failure while building or showing the report, so the handler
		// itself does not throw.
		try {
			final StringBuilder bugReport = new StringBuilder();
			final Date date = new Date();
			bugReport.append("Error Report collected on : ").append(date.toString()).append('\n').append('\n');
			bugReport.append("Informations :\n");
			bugReport.append("Locale: ").append(Locale.getDefault()).append('\n');
			// The package lookup has its own try, so a failure there adds a fallback line and the
			// rest of the report is still built.
			try {
				final PackageManager pm = this.context.getPackageManager();
		        final PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);
		        bugReport.append("Version: ").append(pi.versionName).append('\n');
		        bugReport.append("Package: ").append(pi.packageName).append('\n');
			} catch (Exception e) {
			    Log.e("CustomExceptionHandler", "Error", e);
			    bugReport.append("Could not get Version information for ").append(this.context.getPackageName());
			}
			bugReport.append("Phone Model: ").append(android.os.Build.MODEL).append('\n');
			bugReport.append("Android Version: ").append(android.os.Build.VERSION.RELEASE).append('\n');
			bugReport.append("Board: ").append(android.os.Build.BOARD).append('\n');
			bugReport.append("Brand: ").append(android.os.Build.BRAND).append('\n');
			bugReport.append("Device: ").append(android.os.Build.DEVICE).append('\n');
			bugReport.append("Host: ").append(android.os.Build.HOST).append('\n');
			bugReport.append("ID: ").append(android.os.Build.ID).append('\n');
			bugReport.append("Model: ").append(android.os.Build.MODEL).append('\n');
			bugReport.append("Product: ").append(android.os.Build.PRODUCT).append('\n');
			bugReport.append("Type: ").append(android.os.Build.TYPE).append('\n');
			final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			// The cast to long comes before the multiply; 4096-byte blocks times 1,000,000 blocks
			// would overflow an int.
			bugReport.append("Total Internal memory: ").append((long) stat.getBlockSize() * stat.getBlockCount()).append('\n');
			// Keeping the block size as a long makes the available-memory product a long as well.
			final long bSize = stat.getBlockSize();
			bugReport.append("Available Internal memory: ").append(stat.getAvailableBlocks() * bSize).append('\n');
			bugReport.append('\n').append('\n');
			bugReport.append("Stack:\n");
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			exception.printStackTrace(printWriter);
			bugReport.append(result.toString());
			// The stack text was already copied into the report on the line above, so closing the
			// writer loses nothing.
			printWriter.close();
			bugReport.append('\n');
			bugReport.append("**** End of current Report ***");
			Log.e(CrashHandler.class.getName(), "Error while sendErrorMail" + bugReport);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);					
			// The dialog is built and shown on a separate thread that prepares its own Looper.
			new ReportDialogThread(this, builder, bugReport).start();
		} catch (final Throwable throwable) {
			Log.e(CrashHandler.class.getName(), "Error while sending error e-mail", throwable);
		}
	}
}
