/*
 * Fetches the series categories from the portal, stores them and posts them to observers of
 * getCategories. fetchCategories starts the request, and PortalCallback runs the store on the
 * executor thread before posting the list. A portal that can't be reached or that refuses the
 * account posts an empty list, and nothing is stored.
 */
package com.britetro.snaptv.database.categories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.PortalCallback;
import com.britetro.snaptv.models.SeriesCategory;
import com.britetro.snaptv.utils.PortalApi;

import java.util.List;
import java.util.concurrent.Executor;

public class SeriesCategoryViewModel extends ViewModel {
    private final ApiService apiService;
    private final SeriesCategoryDao seriesCategoryDao;
    private final Executor executor;
    private final MutableLiveData<List<SeriesCategory>> categories = new MutableLiveData<>();

    public SeriesCategoryViewModel(ApiService apiService, SeriesCategoryDao seriesCategoryDao, Executor executor) {
        this.apiService = apiService;
        this.seriesCategoryDao = seriesCategoryDao;
        this.executor = executor;
    }

    public void fetchCategories() {
        apiService.getSeriesCategories(PortalApi.actionParams("get_series_categories"))
                .enqueue(new PortalCallback<>(categories, executor, list -> {
                    // Runs on the executor thread, where Room allows writes; the list is posted
                    // unchanged.
                    seriesCategoryDao.insertAll(list);
                    return list;
                }));
    }

    public LiveData<List<SeriesCategory>> getCategories() {
        return categories;
    }
}
