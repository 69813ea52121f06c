/*
 * Shows the FAQ as an expandable list. onCreate reads two string-array resources, the titles and
 * the answers, and passes both with this activity to FaqExpandableAdapter, which is then set on
 * the expandableList view.
 */
package com.bralelix.wakelockdetector.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.adapter.FaqExpandableAdapter;

public class FaqActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_main);
        // The titles and answers come from separate arrays, and the adapter receives them side by
        // side.
        String[] faqTitles = getResources().getStringArray(R.array.faq_title_array);
        String[] faqAnswers = getResources().getStringArray(R.array.faq_answer_array);

        ExpandableListView lstView = (ExpandableListView) findViewById(R.id.expandableList);
        FaqExpandableAdapter adapter = new FaqExpandableAdapter(this, faqTitles, faqAnswers);
        lstView.setAdapter(adapter);
    }
}
