/*
 * Connects PlayerFragment's four spinner fields to views in the inflated layout by id, and
 * disconnects them again on unbind.
 */
package com.britetro.snaptv.fragment;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.dragon.flix.R;

public class PlayerFragment_ViewBinding implements Unbinder {
    private PlayerFragment target;

    public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in source and to be a Spinner; the quoted text
        // names the field in the error raised otherwise.
        target.mLiveSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_live, "field 'mLiveSpinner'", Spinner.class);
        target.mMoviesSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_movies, "field 'mMoviesSpinner'", Spinner.class);
        target.mSeriesSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_series, "field 'mSeriesSpinner'", Spinner.class);
        target.mOnDemandSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_ondemand, "field 'mOnDemandSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        PlayerFragment target = this.target;
        // Unbinding works only once: target is cleared first, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLiveSpinner = null;
        target.mMoviesSpinner = null;
        target.mSeriesSpinner = null;
        target.mOnDemandSpinner = null;
    }
}
