/*
 * Lists every tip name in the map in alphabetical order, and opens TipDescriptionActivity with the
 * matching tip id when a name is tapped. The names are copied from the map once in the
 * constructor, while the click listener looks ids up in the shared map when it is tapped.
 */
package com.bralelix.wakelockdetector.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.activity.TipDescriptionActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * List view adapter for KnowledgeBase
 * 
 */
public final class KnowledgeBaseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Package-private so that KnowledgeBaseClickListener can turn a name into its tip id at click
	 * time.
	 */
	HashMap<String, Integer> tipIds;
	private ArrayList<String> sortedNames;

	public KnowledgeBaseAdapter(Context context,
			HashMap<String, Integer> tipIds) {
		this.context = context;
		this.tipIds = tipIds;

		sortedNames = new ArrayList<String>();
		for (String key : tipIds.keySet()) {
			sortedNames.add(key);
		}
		// Uses natural String order, so uppercase names sort before lowercase ones.
		Collections.sort(sortedNames);
	}
	
	protected final void openTipDescription(int id) {
		Intent i = new Intent(context, TipDescriptionActivity.class);
		// The tip id is passed in the "kbase_row_id" extra, the same key that
		// WakelockBaseAdapter.openTipDescription uses.
		i.putExtra("kbase_row_id", id);
		context.startActivity(i);
	}
	
	@Override
	public int getCount() {
		return sortedNames.size();
	}

	@Override
	public Object getItem(int position) {
		return sortedNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgeBaseRowHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.knowledgebase_items, null);
			holder = new KnowledgeBaseRowHolder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.txtItem);
			
			convertView.setTag(holder);
		} else {
			holder = (KnowledgeBaseRowHolder) convertView.getTag();
		}
		
		String text = sortedNames.get(position);
		holder.nameView.setText(sortedNames.get(position));
		// Each bind makes a new listener holding the current name, so a recycled row opens its own
		// tip and not the previous row's.
		holder.nameView.setOnClickListener(new KnowledgeBaseClickListener(this, text));
		
		return convertView;
	}
}
