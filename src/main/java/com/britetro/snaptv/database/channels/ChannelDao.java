/*
 * Writes live channels to Room; REPLACE overwrites a stored row with the same primary key.
 */
package com.britetro.snaptv.database.channels;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.britetro.snaptv.models.Channel;

import java.util.List;

@Dao
public interface ChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Channel> channels);
}
