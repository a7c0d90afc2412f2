/*
 * Asks SeriesFragment's view model to fetch the series of the category whose radio button was
 * checked, looking that category up in the list given at construction.
 */
package com.britetro.snaptv.fragment;

import android.widget.RadioGroup;

import com.britetro.snaptv.models.SeriesCategory;

import java.util.List;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final SeriesFragment fragment;
    /**
     * Must keep the order used to give the buttons their ids, since a checked id is used directly
     * as an index here.
     */
    private final List<SeriesCategory> categories;

    RadioCheckedListener(SeriesFragment fragment, List<SeriesCategory> categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    // The checked button's id is its category's position; the series come to SeriesLoadObserver
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.seriesViewModel.fetchSeries(categories.get(checkedId).getCategoryId());
    }
}
