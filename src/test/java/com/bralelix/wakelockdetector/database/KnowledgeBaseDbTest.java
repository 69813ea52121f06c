/*
 * Reads the knowledge data directly through KnowledgeBaseDb and checks its rows and the fields of
 * one tip.
 */
package com.bralelix.wakelockdetector.database;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseDbTest {

    @Test
    public void eachTagOfATipIsARowAndTheTipHasItsFields() throws Exception {
        KnowledgeBaseDb db = new KnowledgeBaseDb(RuntimeEnvironment.getApplication());
        List<KnowledgeRow> rows = db.getRows();
        // wlan_rx_wake and wlan_wake are separate rows. The second carries row id 2, the tip that
        // ScreensTest shows with both tags.
        assertEquals(5, rows.size());
        assertEquals("wlan_rx_wake", rows.get(1).getName());
        assertEquals("wlan_wake", rows.get(2).getName());
        assertEquals(2, rows.get(2).getRowId());
        assertEquals("kernel", rows.get(2).getPackage());
        assertEquals("", rows.get(4).getPackage());

        KnowledgeTip tip = db.getTip(3);
        assertEquals("com.android.phone", tip.packageName);
        assertEquals("RILJ", tip.wakelockTag);
        assertEquals("Phone", tip.appName);
        // A missing field reads as an empty string, not null, as this version and the empty
        // package of row 4 show.
        assertEquals("", tip.appVersion);
        assertTrue(tip.reference.startsWith("https://"));
        db.close();
    }
}
