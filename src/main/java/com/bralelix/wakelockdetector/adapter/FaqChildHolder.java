package com.bralelix.wakelockdetector.adapter;

import android.widget.TextView;

/**
 * Holds a FAQ answer row's text view for reuse by recycled rows.
 */
final class FaqChildHolder {
    public TextView answerView;
}
