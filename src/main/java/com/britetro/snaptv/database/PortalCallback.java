/*
 * Retrofit callback shared by the view models that load lists from the portal.
 */
package com.britetro.snaptv.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a list from the portal to the executor for its database work and posts the result. A
 * portal that refuses the account (403, or an answer that is no list) or can't be reached posts
 * an empty list.
 */
public class PortalCallback<T> implements Callback<List<T>> {

    /**
     * Runs on the executor's thread, so it may use Room DAOs, which the database refuses on the
     * main thread; its return value is what gets posted.
     */
    public interface Work<T> {
        List<T> apply(List<T> items);
    }

    private final MutableLiveData<List<T>> target;
    private final Executor executor;
    private final Work<T> work;

    public PortalCallback(MutableLiveData<List<T>> target, Executor executor, Work<T> work) {
        this.target = target;
        this.executor = executor;
        this.work = work;
    }

    @Override
    public void onResponse(@NonNull Call<List<T>> call, @NonNull Response<List<T>> response) {
        List<T> items = response.body();
        if (response.isSuccessful() && items != null) {
            // postValue is used because this runs on the executor thread; observers receive the
            // value later on the main thread.
            executor.execute(() -> target.postValue(work.apply(items)));
        } else {
            // The empty list goes straight to observers without running work, so nothing is
            // written to the database.
            target.postValue(new ArrayList<>());
        }
    }

    @Override
    public void onFailure(@NonNull Call<List<T>> call, @NonNull Throwable t) {
        target.postValue(new ArrayList<>());
    }
}
