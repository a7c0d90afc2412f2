/*
 * SearchView listener that sends both typed and submitted text to the channel adapter's filter.
 */
package com.britetro.snaptv.activities;

import androidx.appcompat.widget.SearchView;

/** Filters the channel list by name as the search text changes. */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final LiveActivity activity;

    SearchQueryListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.channelAdapter.filter(query);
        // Returning false leaves SearchView to do its default handling after the filter runs.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.channelAdapter.filter(newText);
        return false;
    }
}
