/*
 * Fetches series from the portal, either all of them or one category, stores them and posts them
 * through getSeries. Both overloads post to the same LiveData, so the latest reply replaces the
 * previous list. setSearchQuery reads only what earlier fetches stored and posts to a separate
 * LiveData.
 */
package com.britetro.snaptv.database.series;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.PortalCallback;
import com.britetro.snaptv.models.Series;
import com.britetro.snaptv.utils.PortalApi;

import java.util.List;
import java.util.concurrent.Executor;

public class SeriesViewModel extends ViewModel {
    private final ApiService apiService;
    private final SeriesDao seriesDao;
    private final Executor executor;
    private final MutableLiveData<List<Series>> series = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> searchResults = new MutableLiveData<>();

    public SeriesViewModel(ApiService apiService, SeriesDao seriesDao, Executor executor) {
        this.apiService = apiService;
        this.seriesDao = seriesDao;
        this.executor = executor;
    }

    public void fetchSeries() {
        fetchSeries(null);
    }

    // Only the category's series; a null id asks for all
    public void fetchSeries(String categoryId) {
        apiService.getSeries(PortalApi.actionParams("get_series"), categoryId)
                .enqueue(new PortalCallback<>(series, executor, list -> {
                    seriesDao.insertAll(list);
                    return list;
                }));
    }

    public LiveData<List<Series>> getSeries() {
        return series;
    }

    // Searches the stored series by name
    public void setSearchQuery(String query) {
        // "ab" becomes "%ab%", which matches any name holding "ab"; SQLite's LIKE ignores ASCII
        // case, and a % or _ in the query also acts as a wildcard.
        executor.execute(() -> searchResults.postValue(seriesDao.search("%" + query + "%")));
    }

    public LiveData<List<Series>> getSearchResults() {
        return searchResults;
    }
}
