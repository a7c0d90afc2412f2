/*
 * Keeps SeriesFragment's list in step with the search text: every change either reloads the full
 * series list or runs a search.
 */
package com.britetro.snaptv.fragment;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final SeriesFragment fragment;

    SearchQueryListener(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    // The results already show as the query is typed: submitting only hides the keyboard
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the box brings back the complete list instead of searching for nothing.
        if (newText.isEmpty()) {
            fragment.loadSeries();
        } else {
            fragment.searchSeries(newText);
        }
        // true marks the change as handled by this listener.
        return true;
    }
}
