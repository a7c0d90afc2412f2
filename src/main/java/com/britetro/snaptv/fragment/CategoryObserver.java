/*
 * Passes each list of series categories that the observed LiveData posts to the fragment's radio
 * group setup, on the main thread.
 */
package com.britetro.snaptv.fragment;

import androidx.lifecycle.Observer;

import com.britetro.snaptv.models.SeriesCategory;

import java.util.List;

class CategoryObserver implements Observer<List<SeriesCategory>> {
    private final SeriesFragment fragment;

    CategoryObserver(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<SeriesCategory> categories) {
        fragment.setupRadioGroup(categories);
    }
}
