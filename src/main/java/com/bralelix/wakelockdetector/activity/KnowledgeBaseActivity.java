/*
 * Lists every knowledge-base entry. onCreate reads all rows of KnowledgeBaseDb into a map from
 * display name to row id. It then gives that map to KnowledgeBaseAdapter on the listview.
 */
package com.bralelix.wakelockdetector.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.adapter.KnowledgeBaseAdapter;
import com.bralelix.wakelockdetector.database.KnowledgeBaseDb;
import com.bralelix.wakelockdetector.database.KnowledgeRow;

import java.util.HashMap;

public class KnowledgeBaseActivity extends BaseActivity {
    private HashMap<String, Integer> knowledgeRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_knowledgebases);

        try {
            KnowledgeBaseDb database = new KnowledgeBaseDb(this);
            knowledgeRows = new HashMap<String, Integer>();
            for (KnowledgeRow r : database.getRows()) {
                String key = r.getName();
                // A row whose package is blank or whitespace, or exactly "kernel", gets the
                // system-level label appended. For example, a row named Foo becomes "Foo / "
                // followed by that string. Rows that end up with equal keys overwrite each other,
                // so the last one read keeps its row id.
                if (r.getPackage().trim().length() == 0 || r.getPackage().equals("kernel"))
                    key = key + " / " + getResources().getString(R.string.st_app_system_level);
                knowledgeRows.put(key, r.getRowId());
            }
            database.close();
        } catch (Exception e) {
            // On any failure the adapter is given null instead of a partly filled map.
            knowledgeRows = null;
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.listview);
        KnowledgeBaseAdapter adapter = new KnowledgeBaseAdapter(this, knowledgeRows);
        listView.setAdapter(adapter);
    }
}
