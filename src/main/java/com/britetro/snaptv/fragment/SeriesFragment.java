/*
 * Shows series in a two-row horizontal grid with a category radio list and a search box, and opens
 * a details screen when an item is clicked. Injection in onCreate supplies the view-model factory
 * that onViewCreated then uses to get the series and category view models for this fragment.
 * onViewCreated wires the grid and search box, then starts fetching series and categories, whose
 * results arrive through LiveData observers tied to this fragment's lifecycle. Category radio
 * buttons are built from the loaded list, and their ids double as list positions for the
 * checked-change listener.
 */
package com.britetro.snaptv.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.ViewModelProviders;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.activities.SeriesDetailsActivity;
import com.britetro.snaptv.adapter.SeriesAdapter;
import com.britetro.snaptv.database.categories.SeriesCategoryViewModel;
import com.britetro.snaptv.database.series.SeriesViewModel;
import com.britetro.snaptv.factory.ViewModelFactory;
import com.britetro.snaptv.models.Series;
import com.britetro.snaptv.models.SeriesCategory;
import com.britetro.snaptv.utils.AppPreferences;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

public class SeriesFragment extends BaseFragment implements SeriesAdapter.OnItemClickListener {

    /**
     * Set by AndroidSupportInjection in onCreate; it must be non-null before onViewCreated asks
     * ViewModelProviders for models.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * mSeriesRV, radioGroup and searchView are assigned by SeriesFragment_ViewBinding.
     */
    HorizontalGridView mSeriesRV;
    SeriesAdapter seriesAdapter;
    SeriesViewModel seriesViewModel;
    private SeriesCategoryViewModel seriesCategoryViewModel;
    RadioGroup radioGroup;
    SearchView searchView;

    public SeriesFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both models are scoped to this fragment and created through the injected factory;
        // repeated get calls with the same owner return the same instances.
        seriesViewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        seriesCategoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesCategoryViewModel.class);

        // Grid and search setup come first, so the adapter is in place before either load can
        // deliver data.
        setupRecyclerView();
        setupSearchView();
        loadSeries();
        loadCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
    }

    public void setupRecyclerView() {
        seriesAdapter = new SeriesAdapter(getActivity(),this);
        mSeriesRV.setAdapter(seriesAdapter);
        // Items are laid out in two rows that extend horizontally; setHasFixedSize tells the grid
        // that content changes don't alter its own size.
        mSeriesRV.setNumRows(2);
        mSeriesRV.setHasFixedSize(true);
    }

    void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and in that case the keyboard request is simply
        // skipped.
        if (null != imm) {
            imm.showSoftInput(v, 0);
        }
    }

    void searchSeries(String item) {
        seriesViewModel.setSearchQuery(item);
        // Observers that this fragment added on an earlier search are removed first, so repeated
        // searches don't stack observers delivering results.
        seriesViewModel.getSearchResults().removeObservers(this);
        seriesViewModel.getSearchResults().observe(this, new SearchResultObserver(this));
    }

    private void setupSearchView() {
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search_white_24dp);

        // The search box is expanded so its text field is always shown, then unfocused so it
        // doesn't take focus when the screen opens.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
    }

    final void loadSeries() {
        // The fetch starts before observing; the observer gets the value the LiveData holds and
        // any later updates while this fragment is at least started.
        seriesViewModel.fetchSeries();
        seriesViewModel.getSeries().observe(this, new SeriesLoadObserver(this));
    }

    private void loadCategories() {
        seriesCategoryViewModel.fetchCategories();
        seriesCategoryViewModel.getCategories().observe(this, new CategoryObserver(this));
    }

    void setupRadioGroup(List<SeriesCategory> categories) {
        for (int index = 0; index < categories.size(); index++) {
            // Inflated with radioGroup as parent for layout params but not attached, since addView
            // below attaches it with its own params.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).
                    inflate(R.layout.package_item, radioGroup, false);
            radioButton.setText(categories.get(index).getCategoryName());
            // Each button's id is its category's position in the list
            radioButton.setId(index);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 3dp on the left, top and right and none at the bottom; dpToPx converts
            // them for the device density.
            params.setMargins(AppPreferences.dpToPx(getActivity(),3), AppPreferences.dpToPx(getActivity(),3), AppPreferences.dpToPx(getActivity(),3),0);
            radioGroup.addView(radioButton, params);
        }
        // The listener gets the same list, so a checked id can be used directly as an index into
        // categories.
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, categories));
        if (categories.size() > 0) {
            // Checking id 0 after the listener is attached selects the first category through it;
            // for a list [A, B], button 0 labelled A is checked.
            radioGroup.check(0);
            radioGroup.requestFocus();
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos is the adapter position reported by SeriesAdapter; the series id goes to the details
        // screen as a string extra under "id".
        Series series = seriesAdapter.getItem(pos);
        Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
        intent.putExtra("id", series.getSeriesId().toString());
        // The poster inside the clicked item view is the shared element, paired with the
        // transition_poster name.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                view.findViewById(R.id.iv_poster), getString(R.string.transition_poster)).toBundle());
    }
}
