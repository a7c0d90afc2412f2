/*
 * Click handler for moving a category down. It reorders the adapter's own category list in place,
 * then redraws the list and saves.
 */
package com.britetro.snaptv.activities;

import android.view.View;

import java.util.Collections;

/**
 * Moves the category at index[0] one place down: nothing at the bottom. index[0] follows it, and
 * the new order of every category is saved.
 */
class CategoryDownListener implements View.OnClickListener {
    private final LiveActivity activity;
    /**
     * A one-element array that is shared by reference with whoever passed it in, so that holder
     * sees the moved position.
     */
    private final int[] index;

    CategoryDownListener(LiveActivity activity, int[] index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The last valid index is size minus one. With 3 categories, index 2 does nothing and
        // index 1 swaps with 2, becoming 2.
        if (index[0] < activity.categoryAdapter.getCategories().size() - 1) {
            Collections.swap(activity.categoryAdapter.getCategories(), index[0], index[0] + 1);
            index[0] += 1;
            activity.categoryAdapter.notifyDataSetChanged();
            activity.saveChannelSettings();
        }
    }
}
