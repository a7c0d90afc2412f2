/*
 * Writes series to Room with REPLACE on matching primary keys, and searches stored rows with a
 * LIKE pattern that the caller builds.
 */
package com.britetro.snaptv.database.series;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.britetro.snaptv.models.Series;

import java.util.List;

@Dao
public interface SeriesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Series> series);

    @Query("SELECT * FROM series WHERE name LIKE :pattern")
    List<Series> search(String pattern);
}
