/*
 * Builds one Retrofit instance on first use and returns it afterwards; JSON replies are parsed
 * with Gson.
 */
package com.britetro.snaptv.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    /**
     * synchronized so two first callers can't build two instances.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://portal.example:80/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
