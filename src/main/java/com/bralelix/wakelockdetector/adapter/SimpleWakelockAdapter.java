/*
 * Renders one flat row per wakelock: its name, a progress bar scaled against maxDuration, the
 * formatted total time and the count. Rows are recycled through SimpleRowHolder. The tip icon
 * appears only when the trimmed name maps to a positive tip id, and a long press on the name opens
 * the shared popup with copy and search actions.
 */
package com.bralelix.wakelockdetector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.component.CustomProgressBar;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.stats.BillingConfig;

import java.util.ArrayList;

/**
 * Simple List view adapter for wakelock
 * 
 */
public final class SimpleWakelockAdapter extends WakelockBaseAdapter {

	public SimpleWakelockAdapter(Context context, ArrayList<WakelockInfo> items) {
		super(context, items);	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WakelockInfo item = items.get(position);

		SimpleRowHolder holder;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.items_kernel, null);
			holder = new SimpleRowHolder();

			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.txtDescription);
			holder.progressBar = (CustomProgressBar) convertView
					.findViewById(R.id.progBarDur);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.txtDuration);
			holder.countView = (TextView) convertView
					.findViewById(R.id.txtCount);
			holder.tipIcon = (ImageView) convertView
					.findViewById(R.id.imgTip);
			
			convertView.setTag(holder);
		} else {
			// get object from convert view
			holder = (SimpleRowHolder) convertView.getTag();
		}

		holder.descriptionView.setText(item.name);

		// Example: totalTime 20000 with maxDuration 80000 gives 20000 / 80000 * 100 = 25; a zero
		// or negative time leaves the bar empty.
		int progress = 0;
		if (item.totalTime > 0) {
			progress = (int) (((float) item.totalTime) / ((float) maxDuration) * 100.);
		}

		holder.progressBar.setProgress(progress);
		holder.durationView.setText(BillingConfig.formatTime(item.totalTime));
		holder.countView.setText("x" + item.count);

		// tips

		Integer tipid = 0;
		// Tips here are keyed by the trimmed name alone, whereas the expanded adapter puts the
		// package name in front.
		String tag = item.name.trim();
		// tipIds stays null until setData supplies it; until then every row gets tipid 0 and no
		// icon.
		if (tipIds != null && tipIds.get(tag) != null) {
			tipid = tipIds.get(tag);
		}

		// The else hides the icon on a recycled row that showed a tip before; any old listener
		// stays attached but can't be reached.
		if (tipid > 0) {
			holder.tipIcon.setOnClickListener(new SimpleTipClickListener(this, tipid));
			holder.tipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.tipIcon.setVisibility(View.GONE);
		}

		// for copying text on clipboard
		holder.descriptionView.setTag(item.name);
		holder.descriptionView.setOnLongClickListener(new SimpleTipLongClickListener(
		    this, tipid));
		return convertView;
	}
}
