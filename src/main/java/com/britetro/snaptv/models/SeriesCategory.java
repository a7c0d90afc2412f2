/*
 * Room row of the "series_categories" table read by Gson and keyed by category_id;
 * RadioCheckedListener passes this id when it fetches a category's series.
 */
package com.britetro.snaptv.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "series_categories")
public class SeriesCategory {
    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    private String categoryId = "";
    @SerializedName("category_name")
    private String categoryName;

    @NonNull
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(@NonNull String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
