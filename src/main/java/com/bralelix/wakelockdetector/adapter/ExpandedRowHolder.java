/*
 * Caches the views of one expanded wakelock row, so ExpandedWakelockAdapter can rebind a recycled
 * row from the view's tag without repeated findViewById lookups.
 */
package com.bralelix.wakelockdetector.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelix.wakelockdetector.component.CustomProgressBar;

final class ExpandedRowHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public CustomProgressBar progressBar;
    public TextView durationView;
    public TextView countView;
    public LinearLayout expandableLayout;
    public TextView statusView;
    public TextView typeView;
    /**
     * Holds the sub-item views that are pre-inflated when the row is first created, one per slot
     * up to maxCount.
     */
    public LinearLayout subItemsLayout;

    public Button bringToFrontButton;
    public Button infoButton;
    public Button playButton;
}
