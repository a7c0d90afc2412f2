/*
 * Volley error callback for the update check: any failed request, whatever its cause, ends in the
 * same update-failed toast on UserSettingsFragment.
 */
package com.britetro.snaptv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.dragon.flix.R;

class UpdateErrorListener implements Response.ErrorListener {
    private UserSettingsFragment fragment;

    UpdateErrorListener(UserSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showToast(fragment.getString(R.string.update_failed));
    }
}
