/*
 * Declares the Retrofit calls the view models make for the short EPG, the live categories and
 * streams, and the series categories and series. All of them go to the same path and differ only
 * by the parameter map and, for streams and series, by the category.
 */
package com.britetro.snaptv.api;

import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.models.EpgResponse;
import com.britetro.snaptv.models.Series;
import com.britetro.snaptv.models.SeriesCategory;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The portal's player_api.php: the map holds the account and the action (PortalApi); a null
 * category id asks for every category's items.
 */
public interface ApiService {
    @GET("player_api.php")
    Call<EpgResponse> getShortEpg(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Call<List<Category>> getLiveCategories(@QueryMap Map<String, String> params);

    /**
     * The category id is sent as category_id alongside the map's parameters.
     */
    @GET("player_api.php")
    Call<List<Channel>> getLiveStreams(@QueryMap Map<String, String> params, @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<List<SeriesCategory>> getSeriesCategories(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Call<List<Series>> getSeries(@QueryMap Map<String, String> params, @Query("category_id") String categoryId);
}
