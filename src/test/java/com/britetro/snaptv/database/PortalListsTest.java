/*
 * Checks that channel and category settings saved through ChannelSettingsViewModel change the
 * lists that the category and channel view models build from the portal. It also checks that a
 * second dependency graph, standing for a restart, sees the same result. Each startApp() call
 * makes a new DaggerAppComponent, so every call opens its own database connection. assertLists()
 * loads the categories, the channels of category "2" and all channels, then flattens names and
 * marks into one string. The refused-account test expects four empty lists rather than lists that
 * never arrive.
 */
package com.britetro.snaptv.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britetro.snaptv.QuickPlayerApp;
import com.britetro.snaptv.TestPortal;
import com.britetro.snaptv.database.categories.CategoryViewModel;
import com.britetro.snaptv.database.categories.SeriesCategoryViewModel;
import com.britetro.snaptv.database.channels.ChannelViewModel;
import com.britetro.snaptv.database.series.SeriesViewModel;
import com.britetro.snaptv.database.settings.ChannelSettingsViewModel;
import com.britetro.snaptv.di.DaggerAppComponent;
import com.britetro.snaptv.factory.ViewModelFactory;
import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.models.ChannelSettings;
import com.britetro.snaptv.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PortalListsTest {

    // One start of the app: its own graph, so its own database connection
    private static ViewModelFactory startApp() {
        // A new component on each call means state held inside one graph cannot carry over, so
        // only what was written to the database can.
        return DaggerAppComponent.factory().create((QuickPlayerApp) RuntimeEnvironment.getApplication()).viewModelFactory();
    }

    @Test
    public void savedSettingsApplyToThePortalListsAndOutliveARestart() throws Exception {
        TestPortal.login();
        ViewModelFactory app = startApp();
        ChannelSettingsViewModel settings = app.create(ChannelSettingsViewModel.class);
        // Movies moved to the top and locked; Sport 1 a favourite, Sport 2 locked
        settings.updateSettings(Arrays.asList(new ChannelSettings("3", 1, true, true, 2),
                new ChannelSettings("1", 2, true, false, 2), new ChannelSettings("2", 3, true, false, 2)));
        settings.updateSetting(new ChannelSettings("201", 0, true, false, 1));
        // Channel 201 gets the favourite flag and channel 202 the lock flag, matching "Demo Sport
        // 1 favourite, Demo Sport 2 locked" in the expected string.
        settings.updateSetting(new ChannelSettings("202", 0, false, true, 1));
        assertLists(app);
        // The same expectations against a fresh graph prove the settings came from storage.
        assertLists(startApp());
    }

    private static void assertLists(ViewModelFactory app) throws Exception {
        CategoryViewModel categories = app.create(CategoryViewModel.class);
        ChannelViewModel channels = app.create(ChannelViewModel.class);
        categories.loadCategories();
        // Category "2" is Sports, whose three channels make up the channel part of the expected
        // string.
        channels.loadChannelsByCategory("2");
        channels.loadAllChannels();
        // All three loads post asynchronously, so the test waits until each LiveData holds a
        // value.
        TestPortal.await(() -> categories.getCategories().getValue() != null
                && channels.getCategoryChannels().getValue() != null && channels.getAllChannels().getValue() != null);
        StringBuilder shown = new StringBuilder();
        for (Category category : categories.getCategories().getValue()) {
            shown.append(category.getId()).append(category.getName()).append(category.isLocked() ? " locked, " : ", ");
        }
        for (Channel channel : channels.getCategoryChannels().getValue()) {
            shown.append(channel.getName()).append(channel.isFavorite() ? " favourite" : "").append(channel.isLocked() ? " locked" : "").append(", ");
        }
        // All, with id -1, stays first even though Movies was given position 1. Favourite and lock
        // marks appear only on the channels they were set for.
        assertEquals("-1All, 3Movies locked, 1News, 2Sports, Demo Sport 1 favourite, Demo Sport 2 locked, Demo Motors, ", shown.toString());
        // Settings change order and marks but not how many channels the full list holds.
        assertEquals(7, channels.getAllChannels().getValue().size());
    }

    @Test
    public void aRefusedAccountLeavesTheListsEmpty() throws Exception {
        TestPortal.start();
        // The credentials are set directly on AppPreferences fields, so no login runs and the
        // portal refuses the wrong password.
        AppPreferences.username = "demo";
        AppPreferences.password = "wrong";
        ViewModelFactory app = startApp();
        CategoryViewModel categories = app.create(CategoryViewModel.class);
        ChannelViewModel channels = app.create(ChannelViewModel.class);
        SeriesViewModel series = app.create(SeriesViewModel.class);
        SeriesCategoryViewModel seriesCategories = app.create(SeriesCategoryViewModel.class);
        categories.loadCategories();
        channels.loadAllChannels();
        series.fetchSeries();
        seriesCategories.fetchCategories();
        // The wait ends only if every list is posted, so a refusal must still deliver a value for
        // each of the four.
        TestPortal.await(() -> categories.getCategories().getValue() != null && channels.getAllChannels().getValue() != null
                && series.getSeries().getValue() != null && seriesCategories.getCategories().getValue() != null);
        assertTrue(categories.getCategories().getValue().isEmpty() && channels.getAllChannels().getValue().isEmpty()
                && series.getSeries().getValue().isEmpty() && seriesCategories.getCategories().getValue().isEmpty());
    }
}
