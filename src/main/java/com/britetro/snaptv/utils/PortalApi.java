/*
 * Builds request URLs and parameter maps for the portal's player API from the username and
 * password kept in AppPreferences. Stream URLs carry the credentials as path segments encoded with
 * pathEncode. API calls instead gather credentials, an action name and an id into a map, which
 * toQueryString flattens into a URL-encoded query string. Each parameter helper returns a new
 * HashMap, so callers can add further keys.
 */
package com.britetro.snaptv.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class PortalApi {
    public static String buildLiveUrl(String type, String streamId) {
        CipherClient.url();
        // Example: type "live", username "a b" and streamId "42" give ".../live/a%20b/<encoded
        // password>/42"; type and streamId are inserted without encoding.
        return "http://portal.example:80/" + type + "/" + pathEncode(AppPreferences.username) + "/" +
                pathEncode(AppPreferences.password) + "/" + streamId;
    }

    public static String buildTimeshiftUrl(String streamId, String duration, String start, String extension) {
        CipherClient.url();
        // Segment order is username, password, start, duration, then streamId with a dot and the
        // extension, so the caller must pass start and duration already formatted for the path.
        return "http://portal.example:80/timeshift/" + pathEncode(AppPreferences.username) + "/" +
                pathEncode(AppPreferences.password) + "/" + start + "/" + duration + "/" + streamId
                + "." + extension;
    }

    public static String toQueryString(Map<?, ?> data) {
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<?, ?> pair : data.entrySet()) {
            // The separator goes before every pair but the first, and an empty map yields "". Pair
            // order follows the map's iteration order, which a HashMap does not fix.
            if(queryString.length()>0) queryString.append("&");
            // toString is called on both key and value, so a null key or value, such as an unset
            // username, throws NullPointerException.
            queryString.append(String.format("%s=%s",
                    urlEncode(pair.getKey().toString()),
                    urlEncode(pair.getValue().toString())
            ));
        }

        return queryString.toString();
    }

    public static Map<String, String> credentialParams() {
        Map<String, String> params = new HashMap<>();
        params.put("username", AppPreferences.username);
        params.put("password", AppPreferences.password);
        return params;
    }

    public static Map<String, String> actionParams(String action) {
        // Every action map starts from the credentials, so each API call carries username and
        // password alongside the action.
        Map<String, String> params = credentialParams();
        params.put("action", action);
        return params;
    }

    public static String buildSeriesInfoUrl(String seriesId) {
        Map<String, String> params = actionParams("get_series_info");
        params.put("series_id", seriesId);

        CipherClient.url();
        return "http://portal.example:80/player_api.php?" + toQueryString(params);
    }


    public static Map<String, String> shortEpgParams(final String streamId) {
        Map<String, String> params = actionParams("get_short_epg");
        params.put("stream_id", streamId);
        return params;
    }

    public static Map<String, String> vodInfoParams(final String vodId) {
        Map<String, String> params = actionParams("get_vod_info");
        params.put("vod_id", vodId);
        return params;
    }

    // A path segment takes %20 for a space, where a query takes +
    static String pathEncode(String data) {
        // Example: "a b+c" encodes to "a+b%2Bc" and then to "a%20b%2Bc". A literal plus is already
        // "%2B" after encoding, so only pluses that stood for spaces are replaced.
        return urlEncode(data).replace("+", "%20");
    }

    static String urlEncode(String data) {
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // rethrowing unchecked spares callers a checked exception.
            throw new UnsupportedOperationException(e);
        }
    }
}
