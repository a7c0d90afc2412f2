/*
 * Process-wide static holder for settings access and account fields, plus a dp-to-pixel helper.
 */
package com.britetro.snaptv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and account, filled by QuickPlayerApp when the app starts.
 */
public class AppPreferences {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static String username;
    public static String password;
    public static String macAddress;

    /**
     * Multiplies by the screen density and rounds, so 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
