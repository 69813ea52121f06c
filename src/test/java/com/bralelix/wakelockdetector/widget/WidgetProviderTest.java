/*
 * Checks the two widget providers. Either the app's update broadcast or the framework's widget
 * update starts the matching drawing service. When a widget of that provider is placed, the
 * provider also schedules the next refresh alarm as its own update broadcast. The interval comes
 * from the stored refresh choice: 30 minutes with nothing stored, 10 with the stored value 0.
 */
package com.bralelix.wakelockdetector.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bralelix.wakelockdetector.background.MediumWidgetService;
import com.bralelix.wakelockdetector.background.SmallWidgetService;
import com.bralelix.wakelockdetector.helper.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String startedService() {
        // Idling lets sendBroadcast deliver to the provider before its started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    /** Minutes until the next scheduled refresh, which must be the provider's own broadcast. */
    private long minutesToNextRefresh(Class<?> provider) {
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("WLD_WIDGET_UPDATE", refresh.getAction());
        assertEquals(provider.getName(), refresh.getComponent().getClassName());
        // A 30-minute alarm lies 1,800,000 ms ahead. The few ms spent since scheduling vanish
        // when, for example, 29.9999 rounds to 30.
        return Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0);
    }

    @Test
    public void appBroadcastAndUpdateStartTheServiceAndScheduleTheStoredInterval() {
        ShadowAppWidgetManager homeScreen = shadowOf(AppWidgetManager.getInstance(app));
        // Binding widget ids makes the home screen report a placed widget for each provider, which
        // the alarm depends on.
        homeScreen.bindAppWidgetId(1, new ComponentName(app, SmallWidgetProvider.class));
        homeScreen.bindAppWidgetId(2, new ComponentName(app, MediumWidgetProvider.class));
        app.sendBroadcast(new Intent(app, SmallWidgetProvider.class).setAction("WLD_WIDGET_UPDATE"));
        assertEquals(SmallWidgetService.class.getName(), startedService());
        assertEquals(30, minutesToNextRefresh(SmallWidgetProvider.class));

        new Preferences(app).putInt("pref_widget_update_freq", 0);
        // onReceive is called directly with widget id 2 instead of going through a broadcast.
        new MediumWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{2}));
        assertEquals(MediumWidgetService.class.getName(), startedService());
        assertEquals(10, minutesToNextRefresh(MediumWidgetProvider.class));
    }

    @Test
    public void withNoWidgetPlacedTheServiceStartsButNoRefreshIsScheduled() {
        // No widget id is bound here, so the service runs but nothing is scheduled.
        app.sendBroadcast(new Intent(app, SmallWidgetProvider.class).setAction("WLD_WIDGET_UPDATE"));
        assertEquals(SmallWidgetService.class.getName(), startedService());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
