/*
 * Builds each view model the screens ask ViewModelProvider for, passing in the injected
 * singletons. Every view model gets the same executor. The category, channel and settings view
 * models share one ChannelSettingsDao, so a setting saved through one is seen at the others' next
 * load.
 */
package com.britetro.snaptv.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.categories.CategoryDao;
import com.britetro.snaptv.database.categories.CategoryViewModel;
import com.britetro.snaptv.database.categories.SeriesCategoryDao;
import com.britetro.snaptv.database.categories.SeriesCategoryViewModel;
import com.britetro.snaptv.database.channels.ChannelDao;
import com.britetro.snaptv.database.channels.ChannelViewModel;
import com.britetro.snaptv.database.series.SeriesDao;
import com.britetro.snaptv.database.series.SeriesViewModel;
import com.britetro.snaptv.database.settings.ChannelSettingsDao;
import com.britetro.snaptv.database.settings.ChannelSettingsViewModel;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final ApiService apiService;
    private final CategoryDao categoryDao;
    private final ChannelDao channelDao;
    private final ChannelSettingsDao settingsDao;
    private final SeriesDao seriesDao;
    private final SeriesCategoryDao seriesCategoryDao;
    private final Executor executor;

    @Inject
    public ViewModelFactory(ApiService apiService, CategoryDao categoryDao, ChannelDao channelDao, ChannelSettingsDao settingsDao,
                            SeriesDao seriesDao, SeriesCategoryDao seriesCategoryDao, Executor executor) {
        this.apiService = apiService;
        this.categoryDao = categoryDao;
        this.channelDao = channelDao;
        this.settingsDao = settingsDao;
        this.seriesDao = seriesDao;
        this.seriesCategoryDao = seriesCategoryDao;
        this.executor = executor;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == CategoryViewModel.class) {
            // For example, CategoryViewModel.class gets a new instance holding categoryDao and
            // settingsDao; cast can't fail because the class was just matched.
            return modelClass.cast(new CategoryViewModel(apiService, categoryDao, settingsDao, executor));
        } else if (modelClass == ChannelViewModel.class) {
            return modelClass.cast(new ChannelViewModel(apiService, channelDao, settingsDao, executor));
        } else if (modelClass == ChannelSettingsViewModel.class) {
            return modelClass.cast(new ChannelSettingsViewModel(settingsDao, executor));
        } else if (modelClass == SeriesViewModel.class) {
            return modelClass.cast(new SeriesViewModel(apiService, seriesDao, executor));
        } else if (modelClass == SeriesCategoryViewModel.class) {
            return modelClass.cast(new SeriesCategoryViewModel(apiService, seriesCategoryDao, executor));
        }
        // Thrown to the caller of ViewModelProvider, which then gets no instance.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
