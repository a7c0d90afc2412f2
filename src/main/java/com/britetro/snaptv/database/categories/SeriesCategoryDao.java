/*
 * Writes series categories to Room; REPLACE overwrites any stored row with the same primary key.
 */
package com.britetro.snaptv.database.categories;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.britetro.snaptv.models.SeriesCategory;

import java.util.List;

@Dao
public interface SeriesCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SeriesCategory> categories);
}
