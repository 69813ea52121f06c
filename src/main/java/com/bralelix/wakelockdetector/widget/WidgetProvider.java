/*
 * Shared base of the widget sizes, with each subclass passing in its service class. The system's
 * update callback and the app's own broadcast both lead to one refresh. That refresh starts the
 * service and then sets a one-shot alarm that sends the broadcast back to this same provider
 * class, so the cycle repeats.
 */
package com.bralelix.wakelockdetector.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bralelix.wakelockdetector.helper.Preferences;

/**
 * Starts the widget's service on update and on the app's WLD_WIDGET_UPDATE broadcast, and asks for
 * the next WLD_WIDGET_UPDATE, while a widget of this provider is placed, after the interval stored
 * as pref_widget_update_freq (0, 1, 2: 10, 20, 30 minutes).
 */
abstract class WidgetProvider extends AppWidgetProvider {
    private final Class<?> serviceClass;

    WidgetProvider(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        refresh(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("WLD_WIDGET_UPDATE".equals(intent.getAction())) {
            refresh(context);
        } else {
            super.onReceive(context, intent);
        }
    }

    private void refresh(Context context) {
        context.startService(new Intent(context, serviceClass));
        // With no widget of this concrete class placed, no alarm is set and the cycle ends here,
        // though the service was still started above.
        if (AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, getClass())).length == 0) {
            return;
        }

        // The stored choice maps to minutes as (choice + 1) * 10, so the default 2 gives 30
        // minutes, which is 1,800,000 ms on the alarm.
        int minutes = (new Preferences(context).getInt("pref_widget_update_freq", 2) + 1) * 10;
        Intent update = new Intent(context, getClass()).setAction("WLD_WIDGET_UPDATE");
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + minutes * 60000L,
                PendingIntent.getBroadcast(context, 0, update,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
