/*
 * Backs an expandable FAQ list in which each question is a group with exactly one child, its
 * answer. The constructor pairs questions and answers by index in a one-column 2D array, and
 * neither array changes afterwards, which is what lets positions serve as stable ids. Group and
 * child rows are inflated once and then recycled through holder objects kept in the view tags. A
 * group's divider image is hidden while that group is expanded.
 */
package com.bralelix.wakelockdetector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.activity.BaseActivity;

/**
 * Adapter for the ExpandableList.
 */
public final class FaqExpandableAdapter extends BaseExpandableListAdapter {

    private final String[] groupTitles;
    /**
     * One row per answer with one column each; childAnswers[i][0] holds the answer to
     * groupTitles[i].
     */
    private final String[][] childAnswers;
    private final BaseActivity activity;

    /**
     *
     * @param activity the Context
     * @param question Array holds group values
     * @param answers Array holds child values
     */
    public FaqExpandableAdapter(final BaseActivity activity,
                                final String[] question, final String[] answers) {

        this.activity = activity;
        this.groupTitles = question;
        // Rows are sized by answers.length but filled for groupTitles.length, so there must be at
        // least as many answers as questions; any extra answers are never reached, because
        // getGroupCount uses groupTitles.length.
        childAnswers = new String[answers.length][1];
        int length = groupTitles.length;
        for (int i = 0; i < length; i++)
            this.childAnswers[i][0] = answers[i];
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return childAnswers[groupPosition][childPosition];
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Child ids are unique only within a group; since each group has one child, every child id
        // is 0.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView,
                             final ViewGroup parent) {

        View v = convertView;
        FaqChildHolder mChildHolder;
        // On first use the answer row is inflated and its TextView cached in a holder; a recycled
        // view gets the holder back from its tag.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            v = inflater.inflate(R.layout.faq_child_row, null);
            mChildHolder = new FaqChildHolder();
            mChildHolder.answerView = (TextView) v.findViewById(R.id.answersTextView);
            v.setTag(mChildHolder);
        } else {
            mChildHolder = (FaqChildHolder) v.getTag();
        }
        String answer = childAnswers[groupPosition][childPosition];
        mChildHolder.answerView.setText(answer);
        return v;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // This is 1 for every group, because each row of childAnswers has one column.
        return childAnswers[groupPosition].length;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // Group ids are plain positions, which stay valid because the arrays are fixed after
        // construction, so hasStableIds returns true.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {

        View v = convertView;
        FaqGroupHolder mGroupHolder;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            v = inflater.inflate(R.layout.faq_group_row, null);
            mGroupHolder = new FaqGroupHolder();
            mGroupHolder.questionView = (TextView) v.findViewById(R.id.questionsTextView);
            mGroupHolder.dividerView = (ImageView) v.findViewById(R.id.divider);
            v.setTag(mGroupHolder);
        } else {
            mGroupHolder = (FaqGroupHolder) v.getTag();
        }
        mGroupHolder.questionView.setText(groupTitles[groupPosition]);
        // The divider shows only under a collapsed question; an expanded question hides it so the
        // answer follows directly.
        if (isExpanded) {
            mGroupHolder.dividerView.setVisibility(View.GONE);
        } else {
            mGroupHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
