/*
 * Loads the live categories from the portal, merges each with its saved settings, stores the
 * result and posts it to observers of getCategories. loadCategories starts the request, and
 * PortalCallback runs applySettings on the executor. updateCategory and updateCategories queue
 * writes on the same executor, so they run in the order they were asked for.
 */
package com.britetro.snaptv.database.categories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.PortalCallback;
import com.britetro.snaptv.database.settings.ChannelSettingsDao;
import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.models.ChannelSettings;
import com.britetro.snaptv.utils.PortalApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class CategoryViewModel extends ViewModel {
    private final ApiService apiService;
    private final CategoryDao categoryDao;
    private final ChannelSettingsDao settingsDao;
    private final Executor executor;
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();

    public CategoryViewModel(ApiService apiService, CategoryDao categoryDao, ChannelSettingsDao settingsDao, Executor executor) {
        this.apiService = apiService;
        this.categoryDao = categoryDao;
        this.settingsDao = settingsDao;
        this.executor = executor;
    }

    public void loadCategories() {
        apiService.getLiveCategories(PortalApi.actionParams("get_live_categories"))
                .enqueue(new PortalCallback<>(categories, executor, this::applySettings));
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    public void updateCategory(Category category) {
        updateCategories(Collections.singletonList(category));
    }

    public void updateCategories(List<Category> categories) {
        // The copy keeps later in-place reordering by the caller from changing what gets written;
        // the Category objects themselves are still shared.
        List<Category> copy = new ArrayList<>(categories);
        executor.execute(() -> categoryDao.insertAll(copy));
    }

    // The "All" entry (id "-1", all channels) comes first, then the portal's categories ordered by
    // their saved position; without one a category keeps its place in the portal's list.
    private List<Category> applySettings(List<Category> portal) {
        Category all = new Category();
        all.setId("-1");
        all.setName("All");
        // Changes the portal's list in place, so that list must allow add.
        portal.add(0, all);
        for (int i = 0; i < portal.size(); i++) {
            // The "All" entry is looked up too, but its position never moves it, because the sort
            // skips index 0.
            ChannelSettings settings = settingsDao.get(portal.get(i).getId(), 2);
            // Example: portal [A, B, C] becomes [All, A, B, C]; A and C have no setting and get 1
            // and 3, while B has a saved position of 0.
            portal.get(i).setPosition(settings == null ? i : settings.getPosition());
            portal.get(i).setLocked(settings != null && settings.isLocked());
        }
        // Sorting the sublist sorts that part of the backing list, giving All, B(0), A(1), C(3);
        // Collections.sort is stable, so equal positions keep the portal's order.
        Collections.sort(portal.subList(1, portal.size()), (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        // The "All" entry is stored along with the portal's categories.
        categoryDao.insertAll(portal);
        return portal;
    }
}
