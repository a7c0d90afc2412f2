/*
 * A Volley StringRequest for the update check that passes the method, URL and both listeners
 * straight to StringRequest.
 */
package com.britetro.snaptv.fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class UpdateRequest extends StringRequest {

    UpdateRequest(UserSettingsFragment fragment, int method, String url,
                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
