/*
 * Checks four content screens under Robolectric. The FAQ builds an expandable list from two string
 * arrays paired by index. The knowledge base lists names, and a tap passes on an entry's row id.
 * The tip screen is filled from that id. The widget refresh dialog must keep its choice in
 * preferences across activity instances.
 */
package com.bralelix.wakelockdetector.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.helper.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void faqPairsQuestionsWithAnswers() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        Resources res = faq.getResources();
        String[] questions = res.getStringArray(R.array.faq_title_array);
        String[] answers = res.getStringArray(R.array.faq_answer_array);
        // Questions and answers are paired by index, so the two arrays must be the same length.
        assertEquals(questions.length, answers.length);
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.expandableList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(questions.length, adapter.getGroupCount());
        // Group 1 is bound collapsed with no recycled view, and its divider shows.
        View group = adapter.getGroupView(1, false, null, list);
        assertEquals(questions[1], text(group.findViewById(R.id.questionsTextView)));
        assertEquals(View.VISIBLE, group.findViewById(R.id.divider).getVisibility());
        // The same view is rebound as expanded and the divider hides. So the adapter must set the
        // divider's visibility on every bind, not only when it builds a fresh view.
        assertEquals(View.GONE, adapter.getGroupView(1, true, group, list).findViewById(R.id.divider).getVisibility());
        // Each question has exactly one child, which is its answer.
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals(answers[1], text(adapter.getChildView(1, 0, true, null, list)));
    }

    @Test
    public void knowledgeBaseListsSortedNamesAndOpensTheTip() {
        KnowledgeBaseActivity kb = Robolectric.buildActivity(KnowledgeBaseActivity.class).setup().get();
        ListView list = (ListView) kb.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // Names come in ascending order. Some carry a " / system" suffix and RILJ has none.
        String[] expected = {"AudioMix / system", "PowerManagerService / system", "RILJ",
                "wlan_rx_wake / system", "wlan_wake / system"};
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], adapter.getItem(i));
        // The list position is 2 but the tip id passed on is 3, so the extra carries the entry's
        // row id, not its position.
        View row = adapter.getView(2, null, list);
        assertEquals("RILJ", text(row));
        row.performClick();
        Intent tip = shadowOf(kb).getNextStartedActivity();
        assertEquals(TipDescriptionActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(3, tip.getIntExtra("kbase_row_id", 0));
    }

    @Test
    public void tipShowsItsFieldsSplitsListsAndHidesEmptyOnes() {
        // Id 2 is a tip with two wakelock tags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipDescriptionActivity.class)
                .putExtra("kbase_row_id", 2);
        TipDescriptionActivity tip = Robolectric.buildActivity(TipDescriptionActivity.class, intent).setup().get();
        assertEquals("Wi-Fi driver", text(tip.findViewById(R.id.txtAppname)));
        assertEquals("kernel", text(tip.findViewById(R.id.txtPackagename)));
        // Several tags are shown one per line.
        assertEquals("wlan_rx_wake\nwlan_wake", text(tip.findViewById(R.id.txtWakelocktagname)));
        TextView references = (TextView) tip.findViewById(R.id.txtReference);
        // Two references, one per line. Link detection marks them and the link movement method
        // makes them respond to taps; with only the mask they would be styled but not clickable.
        assertEquals(2, references.getText().toString().split("\n").length);
        assertEquals(Linkify.ALL, references.getAutoLinkMask());
        assertTrue(references.getMovementMethod() instanceof LinkMovementMethod);
        // This tip has no app version, so both the value and its label are hidden, while the
        // solution label stays visible.
        assertEquals(View.GONE, tip.findViewById(R.id.txtAppVersion).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.txtAppVersionLbl).getVisibility());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.txtSolutionLbl).getVisibility());
    }

    @Test
    public void widgetRefreshChoiceIsStored() {
        Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
        SettingsWidgetActivity widgets = Robolectric.buildActivity(SettingsWidgetActivity.class).setup().get();
        widgets.findViewById(R.id.btn_refresh).performClick();
        // With nothing stored, the 30 option is preselected.
        assertTrue(widgets.refreshDialog.findViewById(R.id.txt_30).isSelected());
        assertFalse(widgets.refreshDialog.findViewById(R.id.txt_10).isSelected());
        widgets.refreshDialog.findViewById(R.id.txt_10).performClick();
        // Choosing 10 stores 0. The fallback 2 differs from the expected 0, so this fails unless
        // the tap really wrote the value.
        assertEquals(0, prefs.getInt("pref_widget_update_freq", 2));
        assertFalse(widgets.refreshDialog.isShowing());

        // A fresh activity must read the stored choice to preselect 10.
        widgets = Robolectric.buildActivity(SettingsWidgetActivity.class).setup().get();
        widgets.findViewById(R.id.btn_refresh).performClick();
        assertTrue(widgets.refreshDialog.findViewById(R.id.txt_10).isSelected());
    }
}
