/*
 * Builds a settings screen with four spinners, one each for live, movies, series and on-demand
 * content, and each picks one of two player names. Once the layout is inflated and its views are
 * bound, the option list is filled. Each spinner then gets its own adapter over that one shared
 * list. Saved positions from AppPreferences are restored before the selection listeners and
 * initial focus are set.
 */
package com.britetro.snaptv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment extends Fragment {

    Spinner mLiveSpinner;
    Spinner mMoviesSpinner;
    Spinner mSeriesSpinner;
    Spinner mOnDemandSpinner;

    /**
     * Shared backing list for all four adapters; its indices are the integers kept in preferences,
     * so 0 is "vlcPlayer" and 1 is "exoPlayer".
     */
    private List<String> playerOptions = new ArrayList<>();

    public PlayerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Binding must run before setupSpinners, which dereferences all four spinner fields.
        ButterKnife.bind(this, view);
        setupSpinners();
        return view;
    }

    private void setupSpinners() {
        playerOptions.clear(); // a recreated view keeps this fragment's list
        playerOptions.add("vlcPlayer");
        playerOptions.add("exoPlayer");

        // Each spinner gets its own adapter instance, though all four read the same playerOptions
        // entries.
        ArrayAdapter<String> adapterForLive = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, playerOptions);
        mLiveSpinner.setAdapter(adapterForLive);

        ArrayAdapter<String> adapterForMovie = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, playerOptions);
        mMoviesSpinner.setAdapter(adapterForMovie);

        ArrayAdapter<String> adapterForSeries = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, playerOptions);
        mSeriesSpinner.setAdapter(adapterForSeries);

        ArrayAdapter<String> adapterForOndemand = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, playerOptions);
        mOnDemandSpinner.setAdapter(adapterForOndemand);
        loadSelections();
    }

    private void loadSelections() {
        // Stored values are list positions: live, movies and series default to 0 ("vlcPlayer")
        // while on-demand defaults to 1 ("exoPlayer"), and any saved value must stay within 0..1
        // while the list holds two entries.
        int livePlayer = AppPreferences.preferences.getInt("live_player", 0);
        int moviesPlayer = AppPreferences.preferences.getInt("movies_player", 0);
        int seriesPlayer = AppPreferences.preferences.getInt("series_player", 0);
        int ondemandPlayer = AppPreferences.preferences.getInt("ondemand_player", 1);

        mLiveSpinner.setSelection(livePlayer);
        mMoviesSpinner.setSelection(moviesPlayer);
        mSeriesSpinner.setSelection(seriesPlayer);
        mOnDemandSpinner.setSelection(ondemandPlayer);

        // The listeners are attached only after the saved positions have been applied to all four
        // spinners.
        mLiveSpinner.setOnItemSelectedListener(new LiveSpinnerListener(this));
        mMoviesSpinner.setOnItemSelectedListener(new MoviesSpinnerListener(this));
        mSeriesSpinner.setOnItemSelectedListener(new SeriesSpinnerListener(this));
        mOnDemandSpinner.setOnItemSelectedListener(new OnDemandSpinnerListener(this));

        mLiveSpinner.requestFocus();
    }
}
