/*
 * Builds the expanded list row for each app entry: icon, name, package, a progress bar with
 * duration or count text, type and status lines, action buttons for user apps, and one sub-row per
 * named wakelock. A row is inflated once with maxCount hidden sub-item views and is then recycled
 * through ExpandedRowHolder, so the row's size depends on the maxCount that setData computed
 * before the row was created. Buttons, tip icons and sub-item labels get listener objects that
 * call back into this adapter for app actions, tip screens and the shared popup.
 */
package com.bralelix.wakelockdetector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.component.CustomProgressBar;
import com.bralelix.wakelockdetector.component.SubItemView;
import com.bralelix.wakelockdetector.model.WakelockInfo;
import com.bralelix.wakelockdetector.model.WakelockInfo2;
import com.bralelix.wakelockdetector.stats.BillingConfig;

import java.util.ArrayList;

/**
 * Expanded List view adapter for wakelock
 * 
 */
public final class ExpandedWakelockAdapter extends WakelockBaseAdapter {
	
	/**
	 * Passes straight to the base constructor; maxCount, the maxima and tipIds keep their initial
	 * values until setData is called.
	 */
	public ExpandedWakelockAdapter(Context context,
                                   ArrayList<WakelockInfo> items) {
        super(context, items);
	}


    /**
     * Returning false makes every row non-clickable as a list item, so only the buttons, tip icons
     * and labels inside it respond to touch.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		WakelockInfo item = items.get(position);
		
		ExpandedRowHolder holder;
		
		// On first use this inflates the layout, looks each view up once and pre-inflates the
		// sub-item rows; a recycled view gets its holder back from the tag instead.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.expanded_row_view, null);
			
			holder = new ExpandedRowHolder();
			
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.titleView = (TextView) convertView.findViewById(R.id.txtItem);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.txtItemDesc);
			holder.progressBar = (CustomProgressBar) convertView.findViewById(R.id.progBarDur);
			holder.durationView = (TextView) convertView.findViewById(R.id.txtDur);
			holder.countView = (TextView) convertView.findViewById(R.id.txtCnt);
			holder.expandableLayout = (LinearLayout) convertView.findViewById(R.id.expandable);
			holder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
			holder.typeView = (TextView) convertView.findViewById(R.id.txtType);
			holder.bringToFrontButton = (Button) convertView.findViewById(R.id.btnBringToFront);
			holder.infoButton = (Button) convertView.findViewById(R.id.btnInfo);
			holder.playButton = (Button) convertView.findViewById(R.id.btnGooglePlay);
			holder.subItemsLayout = (LinearLayout) convertView.findViewById(R.id.layoutSubItems);
			
			// Sub-item views start hidden; the bind loop further down shows only as many as the
			// current item has named wakelocks.
			for (int i = 0; i < maxCount; i++) {
				SubItemView v = (SubItemView) inflater.inflate(R.layout.expand_row_child, null);
				v.descriptionView = (TextView) v.findViewById(R.id.txtDescription);
				v.progressBar = (CustomProgressBar) v.findViewById(R.id.progBarDur);
				v.durationView = (TextView) v.findViewById(R.id.txtDuration);
				v.countView = (TextView) v.findViewById(R.id.txtCount);
                v.tipIcon = (ImageView) v.findViewById(R.id.imgTip);

				v.setVisibility(View.GONE);
				holder.subItemsLayout.addView(v);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ExpandedRowHolder) convertView.getTag();
		}
		
        // Actions are offered only for uids above 2000 that have a non-blank package name; for
        // example, uid 10050 with a package name shows the buttons, while uid 1000 does not.
        boolean isUser = item.uid > 2000 && item.packageName.trim().length() > 0;

		if (item.icon == null) {
			holder.iconView.setImageResource(R.drawable.img_noicon);
		} else {
			holder.iconView.setImageDrawable(item.icon);
		}

		holder.titleView.setText(item.name);
		holder.titleView.setTextColor(textColor);
		// A positive pid marks the app as running and overrides the default title colour set just
		// above.
		if (item.pid > 0) {
			holder.titleView.setTextColor(runningColor);
		}
		
		holder.descriptionView.setText(item.packageName);
		// An entry with an empty package name hides the description line instead of leaving a
		// blank gap.
		holder.descriptionView.setVisibility(item.packageName.length() > 0 ? View.VISIBLE : View.GONE);

		// In count mode the text shows totalTime through the count format, and the bar is scaled
		// against maxTotalDuration, the largest totalTime in the list, rather than maxDuration.
		if (countMode) {
			// duration
			holder.durationView.setText(String.format(countTimesText, item.totalTime));

			// Example: totalTime 30 against maxTotalDuration 120 gives 30 / 120 * 100 = 25.
			int progress = (int) (((float)item.totalTime) / ((float)maxTotalDuration) * 100.);
			holder.progressBar.setProgress(progress);

			holder.countView.setVisibility(View.GONE);
		} else {
			// duration and progress bar
			int progress = 0;
			// Example: totalTime 45000 with maxDuration 90000 gives 50; a zero or negative time
			// leaves the bar at 0.
			if (item.totalTime > 0) {
				progress = (int) (((float) item.totalTime) / ((float)maxDuration) * 100.);
			}

			holder.progressBar.setProgress(progress);
			holder.durationView.setText(BillingConfig.formatTime(item.totalTime));
			holder.countView.setText("x" + item.count);

			// color duration
			if (item.increased) {
				holder.durationView.setTextColor(runningColor);
			} else {
				holder.durationView.setTextColor(textColor);
			}
		}

        // all text
		holder.expandableLayout.setBackgroundResource(backgroundRes);
		// User entries show only the user label, while system entries append the uid as formatted
		// by BillingConfig in parentheses.
		holder.typeView.setText(item.uid > 2000 ? userTypeText
                : systemTypeText + "("
                + BillingConfig.formatUid(item.uid) + ")");
		holder.typeView.setTextColor(secondaryTextColor);
		holder.statusView.setText(item.pid > 0 ? runningStatusText
                : idleStatusText);
		holder.statusView.setTextColor(secondaryTextColor);

        // For non-user entries the buttons are hidden rather than removed, so a recycled row's old
        // listeners can't be tapped.
        int visibility = isUser ? View.VISIBLE : View.GONE;
        holder.bringToFrontButton.setVisibility(visibility);
        holder.infoButton.setVisibility(visibility);
        holder.playButton.setVisibility(visibility);

        // Each button stores its row position as its tag, and the listener reads it back to find
        // the WakelockInfo; new listener objects are made on every bind.
        if (isUser) {
            holder.bringToFrontButton.setTag(position);
            holder.bringToFrontButton.setOnClickListener(new BringToFrontClickListener(this));

            holder.infoButton.setTag(position);
            holder.infoButton.setOnClickListener(new AppInfoClickListener(this));

            holder.playButton.setTag(position);
            holder.playButton.setOnClickListener(new GooglePlayClickListener(this));
        }
		
		// Every sub-item is hidden first, so a recycled row doesn't keep rows left over from an
		// earlier item with more wakelocks.
		for(int i = 0; i < holder.subItemsLayout.getChildCount(); i++) {
			View child = holder.subItemsLayout.getChildAt(i);
			child.setVisibility(View.GONE);
		}
		
		// Indexes beyond the pre-inflated children return null from getChildAt and are skipped; an
		// unnamed wakelock is also skipped but still uses its slot, so that child stays hidden.
		for (int i = 0; i < item.wakelocks.size(); i++) {
			SubItemView child = (SubItemView) holder.subItemsLayout.getChildAt(i);
			
			if (child != null) {
				WakelockInfo2 sub = item.wakelocks.get(i);
				if (sub.name.length() == 0) continue;
				
				child.setVisibility(View.VISIBLE);
				child.descriptionView.setText(sub.name);
				child.descriptionView.setTextColor(secondaryTextColor);
				
				int progress = 0;
				if (sub.duration > 0) { 
					// Sub-wakelock bars share the parent's maxDuration scale, so a sub-item with
					// half the longest duration shows 50.
					progress = (int) (((float)sub.duration) / ((float)maxDuration) * 100.);
				}
				child.progressBar.setProgress(progress);
				
				child.durationView.setText(BillingConfig.formatTime(sub.duration));
				child.durationView.setTextColor(secondaryTextColor);
				child.countView.setText("x" + sub.count);
				child.countView.setTextColor(secondaryTextColor);

                // Tip ids are keyed by the package name joined directly to the wakelock name; when
                // the key is missing, tipid stays 0, meaning no tip.
                Integer tipid = 0;
                String tag = item.packageName + sub.name;
                if (tipIds != null && tipIds.get(tag) != null) {
                    tipid = tipIds.get(tag);
                }

                // Only a positive id shows the tip icon and wires it to open that tip; otherwise
                // the icon is hidden on this possibly recycled row.
                if (tipid > 0) {
                    child.tipIcon.setOnClickListener(new TipClickListener(this, tipid));
                    child.tipIcon.setVisibility(View.VISIBLE);
                } else {
                    child.tipIcon.setVisibility(View.GONE);
                }

                // for copying text on clipboard
                child.descriptionView.setTag(sub.name);
                child.descriptionView.setOnLongClickListener(new TipLongClickListener(this, tipid));

			}
		}
		
		return convertView;
	}
}
