/*
 * Checks that PortalApi builds stream URLs, player_api URLs, action parameter maps and form query
 * strings from the account held in AppPreferences' static fields. storeAccount sets those fields
 * before each test, so every expected value below is built from the demo account.
 */
package com.britetro.snaptv.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortalApiTest {

    /**
     * The account lives in static fields that all tests share, so it is set again before each test
     * and no test depends on what another left there.
     */
    @Before
    public void storeAccount() {
        AppPreferences.username = "demo";
        AppPreferences.password = "demo123";
    }

    @Test
    public void streamUrlsCarryTheStoredAccount() {
        assertEquals("http://portal.example:80/live/demo/demo123/42.ts", PortalApi.buildLiveUrl("live", "42.ts"));
        // In the timeshift path the third argument comes before the second, and the first and
        // fourth arguments are joined into "42.ts".
        assertEquals("http://portal.example:80/timeshift/demo/demo123/2026-12-15:20-00/60/42.ts",
                PortalApi.buildTimeshiftUrl("42", "60", "2026-12-15:20-00", "ts"));
    }

    @Test
    public void seriesInfoUrlAsksForThatSeries() {
        String url = PortalApi.buildSeriesInfoUrl("7");
        // Only the part up to and including '?' is compared as text. The rest is parsed into a
        // map, and Map.equals ignores order, so the parameters may come in any order.
        assertEquals("http://portal.example:80/player_api.php?", url.substring(0, url.indexOf('?') + 1));
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("username", "demo");
        expected.put("password", "demo123");
        expected.put("action", "get_series_info");
        expected.put("series_id", "7");
        assertEquals(expected, query(url.substring(url.indexOf('?') + 1)));
    }

    @Test
    public void actionParamsAddTheirOwnKeysToTheAccount() {
        Map<String, String> epg = PortalApi.shortEpgParams("42");
        assertEquals("get_short_epg", epg.get("action"));
        assertEquals("42", epg.get("stream_id"));
        assertEquals("demo", epg.get("username"));
        Map<String, String> vod = PortalApi.vodInfoParams("9");
        assertEquals("get_vod_info", vod.get("action"));
        assertEquals("9", vod.get("vod_id"));
        assertEquals("demo123", PortalApi.actionParams("get_live_streams").get("password"));
        // A size of 3 shows that actionParams holds only username, password and action.
        assertEquals(3, PortalApi.actionParams("get_live_streams").size());
    }

    @Test
    public void queryStringEncodesNamesAndValues() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("search", "Tom & Jerry");
        data.put("a b", "c");
        // Names are encoded as well as values: a space becomes '+' and '&' becomes %26. The pairs
        // follow the map's insertion order.
        assertEquals("search=Tom+%26+Jerry&a+b=c", PortalApi.toQueryString(data));
    }

    /**
     * Splits on '&' and '=' without decoding. It assumes every pair has a non-empty value with no
     * '=' in it, which holds for the URL under test.
     */
    private static Map<String, String> query(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=");
            map.put(kv[0], kv[1]);
        }
        return map;
    }
}
