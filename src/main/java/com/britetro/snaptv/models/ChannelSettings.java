/*
 * Immutable Room row keyed by both id and type, so a channel and a category that share an id
 * string still get separate rows.
 */
package com.britetro.snaptv.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The user's choices for one entry, kept apart from the portal's lists: type 1 is a channel
 * (id its stream id), type 2 a category (id its category id).
 */
@Entity(tableName = "channel_settings", primaryKeys = {"id", "type"})
public class ChannelSettings {
    @NonNull
    private final String id;
    private final int position;
    private final boolean favorite;
    private final boolean locked;
    private final int type;

    // All fields are final, so Room builds rows through this constructor and matches its
    // parameters to columns by name.
    public ChannelSettings(@NonNull String id, int position, boolean favorite, boolean locked, int type) {
        this.id = id;
        this.position = position;
        this.favorite = favorite;
        this.locked = locked;
        this.type = type;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getType() {
        return type;
    }
}
