package com.bralelix.wakelockdetector.database;

/**
 * One tip of the knowledge base. Tags and references are separated by ';'.
 */
public final class KnowledgeTip {
    public String appName;
    public String appDescription;
    public String packageName;
    public String wakelockTag;
    public String problem;
    public String solution;
    public String appVersion;
    public String reference;
}
