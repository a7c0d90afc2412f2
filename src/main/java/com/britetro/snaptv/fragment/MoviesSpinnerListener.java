/*
 * Saves the movies player picked in the spinner as its position under "movies_player"; the saved
 * value is an index, so reordering the spinner's entries changes what old values mean.
 */
package com.britetro.snaptv.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.britetro.snaptv.utils.AppPreferences;

class MoviesSpinnerListener implements AdapterView.OnItemSelectedListener {

    MoviesSpinnerListener(PlayerFragment fragment) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppPreferences.editor.putInt("movies_player", position);
        AppPreferences.editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
