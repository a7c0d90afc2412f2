/*
 * Stores per-item settings and reads one back by id and type; the same id can have one row per
 * type.
 */
package com.britetro.snaptv.database.settings;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.britetro.snaptv.models.ChannelSettings;

import java.util.List;

@Dao
public interface ChannelSettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ChannelSettings> settings);

    /**
     * Returns null when no row matches, which the view models treat as no saved setting.
     */
    @Query("SELECT * FROM channel_settings WHERE id = :id AND type = :type")
    ChannelSettings get(String id, int type);
}
