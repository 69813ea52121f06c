/*
 * Starts a web search for a wakelock name, prefixed with "wakelock ", by sending an
 * ACTION_WEB_SEARCH intent that carries the query in SearchManager.QUERY. It backs the search
 * entry of the adapter's popup.
 */
package com.bralelix.wakelockdetector.adapter;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

final class GoogleSearchClickListener implements View.OnClickListener {
    final WakelockBaseAdapter owner;
    final String text;

    GoogleSearchClickListener(WakelockBaseAdapter owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void onClick(View v) {
        String query = "wakelock " + text;
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        owner.context.startActivity(intent);
    }
}
