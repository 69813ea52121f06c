package com.bralelix.wakelockdetector.database;

/**
 * A wakelock the knowledge base has a tip for: its package ("kernel" for kernel wakelocks), its
 * name and the row id of the tip.
 */
public final class KnowledgeRow {
    private final int rowId;
    private final String packageName;
    private final String name;

    KnowledgeRow(int rowId, String packageName, String name) {
        this.rowId = rowId;
        this.packageName = packageName;
        this.name = name;
    }

    public final int getRowId() {
        return rowId;
    }

    public final String getPackage() {
        return packageName;
    }

    public final String getName() {
        return name;
    }
}
