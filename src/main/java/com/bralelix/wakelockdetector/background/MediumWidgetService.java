/*
 * Rebuilds the medium home-screen widget each time the service is started and pushes it to every
 * instance of MediumWidgetProvider. If the stored widget key does not match the premium hash, the
 * only thing set is a tap on the layout that opens PurchaseFeatureActivity. Otherwise it loads
 * battery stats, collects per-uid wakelock times, filters and sorts them, and draws up to eleven
 * round icon bitmaps. Each icon has a ring and an arc that shows that entry's share of screen-off
 * uptime. The fields hold colors and sizes that onStart reads first and the drawing loop then
 * uses.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.PurchaseFeatureActivity;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.BatteryStatsProxy;
import com.bralelix.wakelockdetector.stats.ByWakelockTimeComparator;
import com.bralelix.wakelockdetector.stats.PowerUsage;
import com.bralelix.wakelockdetector.stats.StatsSettings;
import com.bralelix.wakelockdetector.util.AppActions;
import com.bralelix.wakelockdetector.widget.MediumWidgetProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MediumWidgetService extends Service {

	/**
	 * Colors and stroke widths in pixels for the ring and arc, filled at the top of onStart before
	 * any bitmap is drawn.
	 */
	private int keyColor;
	private int awakeColor;
	private float keyStrokeWidth;
	private float awakeStrokeWidth;
	/**
	 * Side length in pixels of each square icon bitmap; it is truncated to int when the bitmap is
	 * created.
	 */
	private float circleSize;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started, and onStart does all the work.
		return null;
	}

	/**
	 * Runs on each start request; the intent and startId are not read, so every start rebuilds the
	 * whole widget.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		
		final Resources res = getResources();
		
		keyColor = res.getColor(R.color.key_color);
		awakeColor = res.getColor(R.color.awake_color);
		// Converts 5 dp to pixels for the current density; at density 2.0 this gives 10 px.
		keyStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
		awakeStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
		circleSize = res.getDimension(R.dimen.medium_widget_height);
		
		// The order of these ids decides which slot the i-th entry of the sorted list fills; the
		// eleven ids cap how many entries are shown.
		final int[] viewIds = new int[] {
			R.id.img_00,
			R.id.img_01,
			R.id.img_02,
			R.id.img_03,
			R.id.img_04,
			R.id.img_05,
			R.id.img_10,
			R.id.img_11,
			R.id.img_12,
			R.id.img_13,
			R.id.img_14
		};
		
		RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_medium);
		Preferences preferences = new Preferences(this);
		
		// An empty default means that with no stored key the widget stays locked.
		String ownedKey = preferences.getString("in_app_products_widgets", "");
		boolean bought = false;
		// The length check means an empty stored key never unlocks the widget, whatever
		// getPremiumHash returns.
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
			// Uses stats type 2 when the preference was never saved.
			statsOptions.statsType = preferences.getInt("pref_last_stats_since_type", 2);
			statsOptions.advancedMode = preferences.getBoolean("prefs_advanced_mode", false);
			
			// init BatteryStatsProxy
			BatteryStatsProxy statsCollector = new BatteryStatsProxy(statsOptions);
			// If loading fails, the icon slots keep their layout state and only the main tap
			// intent below is set.
			if(statsCollector.loadBatteryStats(this)) {
				statsCollector.refreshUidStats();
				// Passing 0 asks for the same wakelock-time collection that StatsLoadTask uses for
				// wakelock type 0; a null map skips all drawing.
				final HashMap<Integer, WakelockInfo> wakelocks = statsCollector.collectWakelockTimes(this, 0);								
				if(wakelocks != null) {
																						
					final PowerUsage powerUsage = statsCollector.getPowerUsage();
					// The derived fields must be refreshed before uptimeMinusScreenOn is read in
					// the loop below.
					powerUsage.updateDerived();												
					
					ArrayList<WakelockInfo> wakelocksList = new ArrayList<WakelockInfo>();
					for(WakelockInfo info : wakelocks.values()) {	        	
				        if(statsOptions.advancedMode) {
				        	wakelocksList.add(info);
				        } else {
				        	// Outside advanced mode, only entries with a uid above 2000 and a
				        	// non-blank package name are listed.
				        	if(info.uid > 2000 && info.packageName.trim().length() > 0) {
				        		wakelocksList.add(info);
				        	}
				        }
					}
							
					// The comparator sets the order, so the first entries of the list fill the
					// first slots.
					Collections.sort(wakelocksList, new ByWakelockTimeComparator());
					
					for(int i = 0; i < viewIds.length; i++) {
						// Each slot is hidden first and shown again only if an entry exists for
						// it; with 4 entries, slots 0 to 3 are visible and 4 to 10 stay hidden.
						updateViews.setViewVisibility(viewIds[i], View.INVISIBLE);
						if(i < wakelocksList.size()) {
							
							updateViews.setViewVisibility(viewIds[i], View.VISIBLE);
							
							WakelockInfo info = wakelocksList.get(i);
							// Falls back to a placeholder icon and stores it on the info, so later
							// uses of this entry see a non-null icon.
							if(info.icon == null)
								info.icon = res.getDrawable(R.drawable.img_noicon);
							
							// generate the bitmap
							int viewId = viewIds[i];
							// get parameters
							Drawable icon = info.icon;
							// This is the percentage of screen-off uptime spent awake. For
							// example, totalTime 30,000 over 120,000 gives 25, which draws a
							// quarter-circle arc. With no screen-off uptime it is 0.
							float usedPercentage = powerUsage.uptimeMinusScreenOn <= 0 ? 0 : (float)info.totalTime / powerUsage.uptimeMinusScreenOn * 100;
							
							Bitmap bitmap = null;
							Paint awakePaint = null;
							Paint keyPaint = null;
							Paint alphaPaint = null;
							Canvas canvas = null;
							
							int w = (int)circleSize, h = (int)circleSize;
							
							bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
							
							// init clip rectangle
							Path clipPath = new Path();
							// Integer division centres the clip circle; for a 101 px bitmap the
							// centre and radius are both 50.
							clipPath.addCircle(w / 2, h / 2, h / 2, Path.Direction.CCW);
							
							// init canvas for drawing
							canvas = new Canvas(bitmap);
							
							awakePaint = new Paint();
							awakePaint.setColor(awakeColor);
							awakePaint.setStrokeCap(Paint.Cap.ROUND);
							awakePaint.setStrokeWidth(awakeStrokeWidth);
							awakePaint.setStyle(Paint.Style.STROKE);
							awakePaint.setAntiAlias(true);							
							
							keyPaint = new Paint();
							keyPaint.setColor(keyColor);
							keyPaint.setStrokeWidth(keyStrokeWidth);
							keyPaint.setStyle(Paint.Style.STROKE);
							keyPaint.setAntiAlias(true);
							
							alphaPaint = new Paint();
							// Semi-transparent dark fill (alpha 120 of 255) painted behind the
							// icon.
							alphaPaint.setColor(Color.argb(120, 10, 10, 10));
							alphaPaint.setStyle(Paint.Style.FILL);
							alphaPaint.setAntiAlias(true);
							
							Path awakePath = new Path();
							Path keyPath = new Path();
							Path alphaPath = new Path();
							
							RectF activeArcRect = new RectF();
							// Insets the arc bounds by half the stroke width so the ring stroke
							// stays inside the bitmap instead of being cut at the edges.
							activeArcRect.left = keyStrokeWidth / 2;				
							activeArcRect.right = w - activeArcRect.left;
							activeArcRect.top = keyStrokeWidth / 2;
							activeArcRect.bottom = h - activeArcRect.top;
							
							alphaPath.addArc(activeArcRect, 0f, 360f);
							// The dark disc is drawn first so the icon and rings end up on top of
							// it.
							canvas.drawPath(alphaPath, alphaPaint);
							
							// Save and restore keep the circular clip to the icon only, so the
							// rings drawn after it are not clipped.
							canvas.save();
							canvas.clipPath(clipPath);						
							// The icon is inset by the arc stroke width on every side, so the ring
							// does not cover it.
							icon.setBounds((int)awakeStrokeWidth, (int)awakeStrokeWidth, (int)(w - awakeStrokeWidth), (int)(h - awakeStrokeWidth));
							icon.draw(canvas);
							canvas.restore();
							
							keyPath.addArc(activeArcRect, 0f, 360f);										
							canvas.drawPath(keyPath, keyPaint);	
							
							// The arc starts at the top (-90 degrees) and sweeps clockwise by
							// percentage times 3.6; 25 percent gives a 90 degree arc.
							awakePath.addArc(activeArcRect, -90f, usedPercentage / 100 * 360);
							canvas.drawPath(awakePath, awakePaint);							
							
							updateViews.setImageViewBitmap(viewId, bitmap);
							
						}
					}
					
					// A tap on img_15 broadcasts the custom update action to the provider; this is
					// set only when stats loaded and the map was non-null.
					final Intent updateIntent = new Intent(this, MediumWidgetProvider.class);
					updateIntent.setAction("WLD_WIDGET_UPDATE");
					final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, updateIntent, 0);
					updateViews.setOnClickPendingIntent(R.id.img_15, pendingIntent);
					
				}
			}
			
			Intent openMainIntent = new Intent(this, MainActivity.class);
			// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so the tap always
			// uses this new intent.
			PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(this, 0, openMainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.layout_main, mainActivityPendingIntent);
			
		}
				
		// push widget
		ComponentName thisWidget = new ComponentName(this, MediumWidgetProvider.class);
		final AppWidgetManager manager = AppWidgetManager.getInstance(this);
		// Updating by ComponentName applies the same views to every placed instance of this
		// widget.
		manager.updateAppWidget(thisWidget, updateViews);
	}
}
