/*
 * Caches the views of one simple wakelock row, so SimpleWakelockAdapter can rebind a recycled row
 * without repeated findViewById lookups.
 */
package com.bralelix.wakelockdetector.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.component.CustomProgressBar;

final class SimpleRowHolder {
    public TextView descriptionView;
    public CustomProgressBar progressBar;
    public TextView durationView;
    public TextView countView;
    public ImageView tipIcon;
}
