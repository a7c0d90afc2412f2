/*
 * Writes live categories to Room; REPLACE overwrites a stored row that has the same primary key as
 * an incoming one.
 */
package com.britetro.snaptv.database.categories;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.britetro.snaptv.models.Category;

import java.util.List;

@Dao
public interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Category> categories);
}
