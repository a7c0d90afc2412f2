/*
 * Room row of the "series" table, filled by Gson from the portal's series list. series_id is the
 * primary key, and category_id links the series to a SeriesCategory.
 */
package com.britetro.snaptv.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "series")
public class Series {
    @PrimaryKey
    @NonNull
    @SerializedName("series_id")
    private Integer seriesId = 0;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("category_id")
    private String categoryId;

    @NonNull
    public Integer getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(@NonNull Integer seriesId) {
        this.seriesId = seriesId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
