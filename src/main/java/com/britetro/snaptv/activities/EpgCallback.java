/*
 * Retrofit callback that fills the LiveActivity's EPG views from a listings response. Nothing
 * changes when the call fails, the body is missing or the list is empty.
 */
package com.britetro.snaptv.activities;

import android.annotation.SuppressLint;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.britetro.snaptv.models.Epg;
import com.britetro.snaptv.models.EpgResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Shows the first EPG listing: its Base64 title and description, and its start and end as HH:mm. */
class EpgCallback implements Callback<EpgResponse> {
    private final LiveActivity activity;

    EpgCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<EpgResponse> call, @NonNull Response<EpgResponse> response) {
        // An unsuccessful status and a null body are both skipped, so the views keep the previous
        // listing.
        if (response.isSuccessful() && response.body() != null) {
            List<Epg> epgListings = response.body().getListings();
            if (epgListings != null && !epgListings.isEmpty()) {
                Epg epg = epgListings.get(0);
                // new String uses the platform default charset for the decoded bytes.
                activity.epgTitle.setText(new String(Base64.decode(epg.getTitle(), Base64.DEFAULT)));
                activity.epgDescription.setText(new String(Base64.decode(epg.getDescription(), Base64.DEFAULT)));
                // A missing or non-numeric timestamp throws inside this block. The title and
                // description are already set by then, and a bad stop value leaves the start
                // already shown.
                try {
                    // Formats in the device's default time zone, as a 24-hour clock.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    // Timestamps are in seconds
                    activity.epgStart.setText(sdf.format(new Date(Long.parseLong(epg.getStartTimestamp()) * 1000)));
                    // Example: "3600" becomes 3,600,000 ms, which shows as 01:00 on a device set
                    // to UTC.
                    activity.epgEnd.setText(sdf.format(new Date(Long.parseLong(epg.getStopTimestamp()) * 1000)));
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<EpgResponse> call, @NonNull Throwable t) {
    }
}
