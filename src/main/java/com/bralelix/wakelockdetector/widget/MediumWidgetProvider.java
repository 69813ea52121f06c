/*
 * Ties the shared widget provider to the medium widget's service, which every refresh starts.
 */
package com.bralelix.wakelockdetector.widget;

import com.bralelix.wakelockdetector.background.MediumWidgetService;

public class MediumWidgetProvider extends WidgetProvider {
    public MediumWidgetProvider() {
        super(MediumWidgetService.class);
    }
}
