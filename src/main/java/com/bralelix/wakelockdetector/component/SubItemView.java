/*
 * A plain horizontal layout for one sub-wakelock line. The constructor only passes the layout
 * attributes on. The public view fields are never set by this class, so whoever builds the line
 * must fill them in.
 */
package com.bralelix.wakelockdetector.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One sub-wakelock line of an expanded row, keeping its own views.
 */
public class SubItemView extends LinearLayout {
    public TextView descriptionView;
    public CustomProgressBar progressBar;
    public TextView durationView;
    public TextView countView;
    public ImageView tipIcon;

    public SubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
