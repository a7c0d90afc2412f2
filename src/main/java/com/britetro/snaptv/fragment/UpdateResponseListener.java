/*
 * Reads the update check's JSON answer and compares its "version" with the version given in
 * onResponse. If the answer is newer, it asks UserSettingsFragment to download the file at "url";
 * otherwise it tells the user the app is up to date.
 */
package com.britetro.snaptv.fragment;

import com.android.volley.Response;
import com.bm.dragon.flix.R;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateResponseListener implements Response.Listener<String> {
    private UserSettingsFragment fragment;

    UpdateResponseListener(UserSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject update = new JSONObject(response);
            if (isNewer(update.getString("version"), "3.3")) {
                fragment.downloadUpdate(update.getString("url"));
            } else {
                fragment.showToast(fragment.getString(R.string.latest_version));
            }
        } catch (JSONException e) {
            fragment.showToast(fragment.getString(R.string.update_failed));
        }
    }

    /**
     * Compares dot-separated numbers part by part, and a missing part counts as 0. For example,
     * "3.10" against "3.3" gives 10 > 3, so true; "3.3.0" equals "3.3", so false.
     */
    private static boolean isNewer(String version, String current) {
        String[] newParts = version.split("\\.");
        String[] oldParts = current.split("\\.");
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            int newPart = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
            int oldPart = i < oldParts.length ? Integer.parseInt(oldParts[i]) : 0;
            if (newPart != oldPart) {
                return newPart > oldPart;
            }
        }
        return false;
    }
}
