/*
 * Hands each search result list from the observed LiveData to seriesAdapter.setSeries on
 * SeriesFragment, once for every new value.
 */
package com.britetro.snaptv.fragment;

import androidx.lifecycle.Observer;

import com.britetro.snaptv.models.Series;

import java.util.List;

class SearchResultObserver implements Observer<List<Series>> {
    private final SeriesFragment fragment;

    SearchResultObserver(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Series> series) {
        fragment.seriesAdapter.setSeries(series);
    }
}
