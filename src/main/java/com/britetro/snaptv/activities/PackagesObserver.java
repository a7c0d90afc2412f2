/*
 * Observer for the category list. Each emission replaces the adapter's categories and then reloads
 * the channel list.
 */
package com.britetro.snaptv.activities;

import androidx.lifecycle.Observer;

import com.britetro.snaptv.models.Category;

import java.util.List;

/** Fills the category list and shows all channels. */
class PackagesObserver implements Observer<List<Category>> {
    private final LiveActivity activity;

    PackagesObserver(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Category> categories) {
        activity.categoryAdapter.setCategories(categories);
        activity.loadChannels("-1");
    }
}
