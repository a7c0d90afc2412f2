/*
 * Gson wrapper for the "epg_listings" array; getListings returns null when that key is absent.
 */
package com.britetro.snaptv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpgResponse {
    @SerializedName("epg_listings")
    private List<Epg> listings;

    public List<Epg> getListings() {
        return listings;
    }
}
