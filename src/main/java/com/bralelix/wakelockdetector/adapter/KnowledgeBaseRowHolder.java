/*
 * Caches the name TextView of one knowledge-base row, kept as the row view's tag.
 */
package com.bralelix.wakelockdetector.adapter;

import android.widget.TextView;

final class KnowledgeBaseRowHolder {
    public TextView nameView;
}
