package com.bralelix.wakelockdetector.database;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The knowledge base of wakelock tips, read from the asset knowledgebase.tsv: one tip a line, its
 * row id the line number counted from 1, with the tab-separated columns package, app name, app
 * description, wakelock tags, problem, solution, app version and references. Each of a tip's
 * ';'-separated tags is a row of its own.
 */
public final class KnowledgeBaseDb {
    private final ArrayList<KnowledgeTip> tips = new ArrayList<KnowledgeTip>();

    public KnowledgeBaseDb(Context context) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("knowledgebase.tsv"), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t", -1);
                KnowledgeTip tip = new KnowledgeTip();
                tip.packageName = fields[0];
                tip.appName = fields[1];
                tip.appDescription = fields[2];
                tip.wakelockTag = fields[3];
                tip.problem = fields[4];
                tip.solution = fields[5];
                tip.appVersion = fields[6];
                tip.reference = fields[7];
                tips.add(tip);
            }
        } finally {
            reader.close();
        }
    }

    public final ArrayList<KnowledgeRow> getRows() {
        ArrayList<KnowledgeRow> rows = new ArrayList<KnowledgeRow>();
        for (int i = 0; i < tips.size(); i++) {
            for (String tag : tips.get(i).wakelockTag.split(";")) {
                rows.add(new KnowledgeRow(i + 1, tips.get(i).packageName, tag));
            }
        }
        return rows;
    }

    public final KnowledgeTip getTip(int rowId) {
        return tips.get(rowId - 1);
    }

    public final void close() {
        tips.clear();
    }
}
