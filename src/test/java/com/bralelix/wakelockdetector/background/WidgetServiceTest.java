/*
 * Checks the widget services from the home screen's side. A shadow of AppWidgetManager keeps the
 * last RemoteViews a service pushes. The test inflates those views, taps the result and reads
 * which activity the tap starts. Before the widget unlock value is stored, both widgets open the
 * purchase screen; after it, they open the main screen.
 */
package com.bralelix.wakelockdetector.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.PurchaseFeatureActivity;
import com.bralelix.wakelockdetector.helper.Preferences;
import com.bralelix.wakelockdetector.util.AppActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetServiceTest.HomeScreen.class)
public class WidgetServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(app);

    /** The home screen's part, which Robolectric leaves out: it keeps the views a provider is given. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * Static so that tap can read what the service pushed; each update replaces the previous
         * views.
         */
        static RemoteViews shown;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            shown = views;
        }
    }

    /** Taps the widget drawn by the service and names the screen that the tap opens. */
    private String tap(Class<? extends Service> service) {
        // Creating and starting the service makes it draw and push its widget views.
        Robolectric.buildService(service).create().startCommand(0, 1);
        // Applying the views inflates a real view whose click fires the widget's pending intent.
        // Idling the looper then lets the activity start be delivered.
        HomeScreen.shown.apply(app, new FrameLayout(app)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void buyWidgets() {
        // The same premium hash the purchase screen writes on unlock, planted directly.
        prefs.putString("in_app_products_widgets", AppActions.getPremiumHash(prefs));
    }

    @Test
    public void smallWidgetOpensMoreFeaturesUntilPaidThenMain() {
        assertEquals(PurchaseFeatureActivity.class.getName(), tap(SmallWidgetService.class));
        buyWidgets();
        assertEquals(MainActivity.class.getName(), tap(SmallWidgetService.class));
    }

    @Test
    public void mediumWidgetOpensMoreFeaturesUntilPaidThenMain() {
        assertEquals(PurchaseFeatureActivity.class.getName(), tap(MediumWidgetService.class));
        buyWidgets();
        assertEquals(MainActivity.class.getName(), tap(MediumWidgetService.class));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void mediumWidgetIconsAreAsLargeAsTheWidgetIsHigh() {
        MediumWidgetService service = Robolectric.buildService(MediumWidgetService.class).create().startCommand(0, 1).get();
        // Read by reflection. At xhdpi a dimension's pixel value differs from its dp value, so
        // exact equality with getDimension shows the size is kept in pixels.
        float circleSize = ReflectionHelpers.getField(service, "circleSize");
        assertEquals(app.getResources().getDimension(R.dimen.medium_widget_height), circleSize, 0f);
    }
}
