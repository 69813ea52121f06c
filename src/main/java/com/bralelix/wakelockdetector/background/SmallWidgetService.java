/*
 * Rebuilds the small widget on each start and pushes it to every SmallWidgetProvider instance. If
 * the widget key is not unlocked, a tap only opens the purchase screen. Otherwise it loads battery
 * stats, refreshes only power usage, and shows the percentage of non-screen-on time as text. It
 * also shows that percentage as a bar filled from the bottom of a bitmap sized like the
 * widget_small_middle drawable.
 */
package com.bralelix.wakelockdetector.background;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.PurchaseFeatureActivity;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.stats.BatteryStatsProxy;
import com.bralelix.wakelockdetector.stats.PowerUsage;
import com.bralelix.wakelockdetector.stats.StatsSettings;
import com.bralelix.wakelockdetector.util.AppActions;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;

public class SmallWidgetService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		Resources res = getResources();
		
		RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_small);
		Preferences preferences = new Preferences(this);
		
		String ownedKey = preferences.getString("in_app_products_widgets", "");
		boolean bought = false;
		// This uses the same unlock rule as the medium widget: the stored key must be non-empty
		// and match AppActions.getPremiumHash.
		if(ownedKey.length() > 0 && ownedKey.equals(AppActions.getPremiumHash(preferences))) {
			bought = true;
		}
		
		// set the Intents
		if(!bought) {
			Intent openMainIntent = new Intent(this, PurchaseFeatureActivity.class);
			PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(this, 0, openMainIntent, 4194304);
			updateViews.setOnClickPendingIntent(R.id.layout_main, mainActivityPendingIntent);
		} else {
			// get statsSettings
			final StatsSettings statsOptions = new StatsSettings();
			// Unlike the medium widget, advancedMode is not read, because no per-app list is built
			// here.
			statsOptions.statsType = preferences.getInt("pref_last_stats_since_type", 2);
			
			// init BatteryStatsProxy
			BatteryStatsProxy statsCollector = new BatteryStatsProxy(statsOptions);
			if(statsCollector.loadBatteryStats(this)) {
				// Only power usage is refreshed; per-uid stats are not needed for the single
				// percentage.
				statsCollector.refreshPowerUsage();		
				
				PowerUsage powerUsage = statsCollector.getPowerUsage();
				powerUsage.updateDerived();
				
				// The derived percentage must be updated first, which happens just above.
				updateViews.setTextViewText(R.id.txt_indicator, "" + powerUsage.nonScreenOnPercent + "%");
				
				Drawable bitmapSource = res.getDrawable(R.drawable.widget_small_middle);
				// The bar bitmap copies the drawable's intrinsic size, so it matches the drawable
				// it sits on.
				int w = bitmapSource.getIntrinsicWidth(), h = bitmapSource.getIntrinsicHeight();
				
				int usedPercentage;
				Bitmap bitmap;
				Canvas canvas;
				
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				usedPercentage = powerUsage.nonScreenOnPercent;
				paint.setColor(res.getColor(R.color.awake_color));
				// Fills from the bottom up, with a height of percent times h over 100; for h = 80
				// and 25 percent the rectangle runs from y = 60 to 80.
				canvas.drawRect(0, h - (int)(usedPercentage * h / 100.0f), w, h, paint);
				
				updateViews.setImageViewBitmap(R.id.img_indicator, bitmap);	
				
			}
			
			Intent openMainIntent = new Intent(this, MainActivity.class);
			// The same numeric flag value is used as for the purchase intent above.
			PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(this, 0, openMainIntent, 4194304);
			updateViews.setOnClickPendingIntent(R.id.layout_main, mainActivityPendingIntent);
		}
				
		// push widget
		ComponentName thisWidget = new ComponentName(this, SmallWidgetProvider.class);
		final AppWidgetManager manager = AppWidgetManager.getInstance(this);
		manager.updateAppWidget(thisWidget, updateViews);
	}
}
