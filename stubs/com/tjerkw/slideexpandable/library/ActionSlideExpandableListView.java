/*
 * Stand-in for the slide-expandable list library, which no registry serves: a ListView whose rows
 * open and close a part of themselves when their toggle view is tapped.
 */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class ActionSlideExpandableListView extends ListView {

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter's rows with their expandableId view hidden; a tap on a row's toggleId view
     * shows or hides it. Open rows are kept by position, so they stay open in recycled views.
     */
    public void attachAdapter(final ListAdapter adapter, final int toggleId, final int expandableId) {
        final Set<Integer> openRows = new HashSet<Integer>();
        setAdapter(new ListAdapter() {
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = adapter.getView(position, convertView, parent);
                final View toggle = row.findViewById(toggleId);
                final View expandable = row.findViewById(expandableId);
                if (toggle != null && expandable != null) {
                    expandable.setVisibility(openRows.contains(position) ? View.VISIBLE : View.GONE);
                    toggle.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (!openRows.remove(position)) openRows.add(position);
                            expandable.setVisibility(openRows.contains(position) ? View.VISIBLE : View.GONE);
                        }
                    });
                }
                return row;
            }

            public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
            public boolean isEnabled(int position) { return adapter.isEnabled(position); }
            public void registerDataSetObserver(DataSetObserver o) { adapter.registerDataSetObserver(o); }
            public void unregisterDataSetObserver(DataSetObserver o) { adapter.unregisterDataSetObserver(o); }
            public int getCount() { return adapter.getCount(); }
            public Object getItem(int position) { return adapter.getItem(position); }
            public long getItemId(int position) { return adapter.getItemId(position); }
            public boolean hasStableIds() { return adapter.hasStableIds(); }
            public int getItemViewType(int position) { return adapter.getItemViewType(position); }
            public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            public boolean isEmpty() { return adapter.isEmpty(); }
        });
    }
}
