/*
 * One programme from the EPG answer, filled only by Gson. The start and stop times stay as the
 * strings the portal sent, so callers must parse them before doing any arithmetic.
 */
package com.britetro.snaptv.models;

import com.google.gson.annotations.SerializedName;

public class Epg {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("start_timestamp")
    private String startTimestamp;
    @SerializedName("stop_timestamp")
    private String stopTimestamp;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getStopTimestamp() {
        return stopTimestamp;
    }
}
