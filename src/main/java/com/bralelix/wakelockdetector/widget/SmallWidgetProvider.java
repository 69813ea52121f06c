/*
 * Ties the shared widget provider to the small widget's service, which every refresh starts.
 */
package com.bralelix.wakelockdetector.widget;

import com.bralelix.wakelockdetector.background.SmallWidgetService;

public class SmallWidgetProvider extends WidgetProvider {
    public SmallWidgetProvider() {
        super(SmallWidgetService.class);
    }
}
