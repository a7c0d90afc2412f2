/*
 * Opens the Series screen the way the app does, from the home's Series button in MainActivity. It
 * then checks the series grid, its posters, the category radio buttons, the search filter and
 * opening a series' details. openSeries() runs before every test and waits until both categories
 * exist and the first category's two series are shown. shown() forces a layout of the grid so its
 * cells exist, then reads the name in each cell.
 */
package com.britetro.snaptv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.TestPortal;
import com.britetro.snaptv.activities.MainActivity;
import com.britetro.snaptv.activities.SeriesDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SeriesFragmentTest {
    private FragmentActivity activity;
    private SeriesFragment fragment;

    @Before
    public void openSeries() throws Exception {
        TestPortal.login();
        // hosted as the app hosts it: the home's Series button
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.home_series).performClick();
        // Idling lets the fragment transaction started by the click commit before the fragment is
        // looked up.
        ShadowLooper.idleMainLooper();
        fragment = (SeriesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The first category starts checked, so only its two series are expected at first.
        TestPortal.await(() -> fragment.radioGroup.getChildCount() == 2 && shown().equals("City Lights, The Harbour, "));
    }

    // The names the grid shows, laid out as on screen
    private String shown() {
        // Without a measure and layout pass the RecyclerView has no child views to read, and the
        // fixed 1200 by 800 size makes the number of cells laid out stable.
        fragment.mSeriesRV.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fragment.mSeriesRV.layout(0, 0, 1200, 800);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < fragment.mSeriesRV.getChildCount(); i++) {
            names.append(((TextView) fragment.mSeriesRV.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(", ");
        }
        return names.toString();
    }

    @Test
    public void theSeriesShowWithTheirPosters() throws Exception {
        // Posters load asynchronously, so the test waits until the second cell's image has a
        // drawable.
        TestPortal.await(() -> ((ImageView) fragment.mSeriesRV.getChildAt(1).findViewById(R.id.iv_poster)).getDrawable() != null);
    }

    @Test
    public void theCategoriesShowWithTheFirstCheckedAndAnotherShowsOnlyItsSeries() throws Exception {
        RadioGroup categories = fragment.radioGroup;
        assertEquals("Drama Documentary", ((TextView) categories.getChildAt(0)).getText() + " " + ((TextView) categories.getChildAt(1)).getText());
        assertTrue(((RadioButton) categories.getChildAt(0)).isChecked());
        // Clicking the second radio button swaps the grid to that category's two series.
        categories.getChildAt(1).performClick();
        TestPortal.await(() -> shown().equals("Wild Planet, Built to Last, "));
    }

    @Test
    public void searchShowsTheMatchingSeriesAndClearingShowsAll() throws Exception {
        // "har" matches "The Harbour" whatever the letter case.
        fragment.searchView.setQuery("har", false);
        TestPortal.await(() -> shown().equals("The Harbour, "));
        fragment.searchView.setQuery("", false);
        // An empty query lists all four series across both categories, not just those of the
        // checked category.
        TestPortal.await(() -> shown().equals("City Lights, The Harbour, Wild Planet, Built to Last, "));
    }

    @Test
    public void choosingASeriesOpensItsDetails() throws Exception {
        fragment.mSeriesRV.getChildAt(1).performClick();
        // Robolectric records the started intent instead of launching it, so the details activity
        // is built from that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SeriesDetailsActivity details = Robolectric.buildActivity(SeriesDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.tv_name);
        TestPortal.await(() -> name.getText().toString().equals("The Harbour"));
        assertEquals("A family runs a fishing business on a stormy coast.", ((TextView) details.findViewById(R.id.tv_plot)).getText());
    }
}
