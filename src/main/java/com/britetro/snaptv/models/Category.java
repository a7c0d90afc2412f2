/*
 * Room row of the "categories" table, also filled by Gson from the portal's JSON; category_id
 * becomes the primary key and category_name the name.
 */
package com.britetro.snaptv.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "categories")
public class Category {
    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    private String id = "";
    @SerializedName("category_name")
    private String name;
    /**
     * position and locked have no SerializedName, so Gson would match them only by these exact
     * field names.
     */
    private int position;
    private boolean locked;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
