/*
 * Room database holding the categories, channels, per-item settings, series and series categories,
 * with one DAO for each; AppModule builds it once under NAME.
 */
package com.britetro.snaptv.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.britetro.snaptv.database.categories.CategoryDao;
import com.britetro.snaptv.database.categories.SeriesCategoryDao;
import com.britetro.snaptv.database.channels.ChannelDao;
import com.britetro.snaptv.database.series.SeriesDao;
import com.britetro.snaptv.database.settings.ChannelSettingsDao;
import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.models.ChannelSettings;
import com.britetro.snaptv.models.Series;
import com.britetro.snaptv.models.SeriesCategory;

/**
 * exportSchema false writes no schema file at build; changing an entity needs a new version and a
 * migration, or Room refuses to open the existing file.
 */
@Database(entities = {Category.class, Channel.class, ChannelSettings.class, Series.class, SeriesCategory.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // File name passed to Room.databaseBuilder.
    public static final String NAME = "snaptv.db";

    public abstract CategoryDao categoryDao();

    public abstract ChannelDao channelDao();

    public abstract ChannelSettingsDao channelSettingsDao();

    public abstract SeriesDao seriesDao();

    public abstract SeriesCategoryDao seriesCategoryDao();
}
