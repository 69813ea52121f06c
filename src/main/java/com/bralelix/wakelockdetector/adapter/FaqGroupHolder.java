package com.bralelix.wakelockdetector.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a FAQ question row's views for reuse by recycled rows.
 */
final class FaqGroupHolder {
    public TextView questionView;
    public ImageView dividerView;
}
