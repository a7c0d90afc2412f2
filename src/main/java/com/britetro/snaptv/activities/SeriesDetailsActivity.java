/*
 * Activity that takes a series id from its intent, asks the portal for that series' info as JSON,
 * and fills the name, plot and poster views once the answer arrives.
 */
package com.britetro.snaptv.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bm.dragon.flix.R;
import com.britetro.snaptv.utils.PortalApi;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

// Opened with the extra "id": the series' cover, name and plot from the portal
public class SeriesDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);
        String url = PortalApi.buildSeriesInfoUrl(getIntent().getStringExtra("id"));
        // With no body this request is a GET. The error listener is null, so a failed request
        // leaves the layout unfilled.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(url, null, this::showInfo, null));
    }

    private void showInfo(JSONObject response) {
        // The name, plot and cover URL are all read from the nested "info" object.
        JSONObject info = response.optJSONObject("info");
        ((TextView) findViewById(R.id.tv_name)).setText(info.optString("name"));
        ((TextView) findViewById(R.id.tv_plot)).setText(info.optString("plot"));
        // Glide fetches the cover URL into the poster and ties the load to this activity's
        // lifecycle.
        Glide.with(this).load(info.optString("cover")).into((ImageView) findViewById(R.id.iv_poster));
    }
}
