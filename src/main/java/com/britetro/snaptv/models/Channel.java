/*
 * Room row of the "channels" table, also read by Gson from the portal's stream list. stream_id is
 * the primary key, and category_id ties the channel to a Category's id.
 */
package com.britetro.snaptv.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "channels")
public class Channel {
    @PrimaryKey
    @NonNull
    @SerializedName("stream_id")
    private Integer streamId = 0;
    @SerializedName("name")
    private String name;
    @SerializedName("stream_icon")
    private String icon;
    @SerializedName("category_id")
    private String categoryId;
    /**
     * position, favorite and locked carry no SerializedName, so Gson sets them only from JSON keys
     * of exactly these names; ChannelSettings holds the same three choices for each entry.
     */
    private int position;
    private boolean favorite;
    private boolean locked;

    @NonNull
    public Integer getStreamId() {
        return streamId;
    }

    public void setStreamId(@NonNull Integer streamId) {
        this.streamId = streamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
