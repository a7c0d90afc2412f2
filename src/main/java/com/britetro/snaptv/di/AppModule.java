/*
 * Supplies the app-wide objects for injection: one Room database and its DAOs, one Retrofit
 * service, and one executor that all view models share.
 */
package com.britetro.snaptv.di;

import androidx.room.Room;

import com.britetro.snaptv.QuickPlayerApp;
import com.britetro.snaptv.api.ApiClient;
import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.AppDatabase;
import com.britetro.snaptv.database.categories.CategoryDao;
import com.britetro.snaptv.database.categories.SeriesCategoryDao;
import com.britetro.snaptv.database.channels.ChannelDao;
import com.britetro.snaptv.database.series.SeriesDao;
import com.britetro.snaptv.database.settings.ChannelSettingsDao;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    @Provides
    @Singleton
    AppDatabase provideDatabase(QuickPlayerApp app) {
        // Built without allowing main-thread queries, so every DAO call has to go through the
        // executor.
        return Room.databaseBuilder(app, AppDatabase.class, AppDatabase.NAME).build();
    }

    /**
     * Not scoped: each request calls the getter again, always on the single database.
     */
    @Provides
    CategoryDao provideCategoryDao(AppDatabase database) {
        return database.categoryDao();
    }

    @Provides
    ChannelDao provideChannelDao(AppDatabase database) {
        return database.channelDao();
    }

    @Provides
    ChannelSettingsDao provideChannelSettingsDao(AppDatabase database) {
        return database.channelSettingsDao();
    }

    @Provides
    SeriesDao provideSeriesDao(AppDatabase database) {
        return database.seriesDao();
    }

    @Provides
    SeriesCategoryDao provideSeriesCategoryDao(AppDatabase database) {
        return database.seriesCategoryDao();
    }

    @Provides
    @Singleton
    ApiService provideApiService() {
        // Reuses ApiClient's one Retrofit instance, so every call shares its base address and Gson
        // converter.
        return ApiClient.getClient().create(ApiService.class);
    }

    // Database work runs off the main thread, one task after another
    @Provides
    @Singleton
    Executor provideExecutor() {
        // Because tasks run in the order given, a settings write queued before a load's store step
        // is already saved when that step reads it.
        return Executors.newSingleThreadExecutor();
    }
}
