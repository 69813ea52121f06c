/*
 * Turns the tapped name into its tip id through the adapter's map, unboxing the result to an int,
 * and opens that tip's description.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.View;

final class KnowledgeBaseClickListener implements View.OnClickListener {
    final KnowledgeBaseAdapter owner;
    final String name;

    KnowledgeBaseClickListener(KnowledgeBaseAdapter owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public final void onClick(View v) {
        int id = owner.tipIds.get(name);
        owner.openTipDescription(id);
    }
}
