/*
 * Focus handler for search: gaining focus opens the keyboard for the activity's searchText field,
 * whichever view took focus; losing focus does nothing.
 */
package com.britetro.snaptv.activities;

import android.view.View;

/** Shows the keyboard when the search field gains focus. */
class SearchFocusListener implements View.OnFocusChangeListener {
    private final LiveActivity activity;

    SearchFocusListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.showKeyboard(activity.searchText);
        }
    }
}
