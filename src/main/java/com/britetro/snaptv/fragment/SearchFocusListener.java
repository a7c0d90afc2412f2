/*
 * Opens SeriesFragment's keyboard when the search view gains focus; nothing happens when focus
 * leaves.
 */
package com.britetro.snaptv.fragment;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    private final SeriesFragment fragment;

    SearchFocusListener(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    // The search view passes itself: the keyboard goes to its focused text field
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.showKeyboard(v.findFocus());
        }
    }
}
