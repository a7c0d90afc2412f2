/*
 * Assigns SeriesFragment's grid, radio group and search view from the inflated layout by id, and
 * clears them on unbind.
 */
package com.britetro.snaptv.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.dragon.flix.R;

public class SeriesFragment_ViewBinding implements Unbinder {
    private SeriesFragment target;

    public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
        this.target = target;

        // The grid comes from the rv_movies id and the radio group from pac_content; each lookup
        // fails with an error naming the field if the id is absent or of another type.
        target.mSeriesRV = Utils.findRequiredViewAsType(source, R.id.rv_movies, "field 'mSeriesRV'", HorizontalGridView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.pac_content, "field 'radioGroup'", RadioGroup.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        SeriesFragment target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeriesRV = null;
        target.radioGroup = null;
        target.searchView = null;
    }
}
