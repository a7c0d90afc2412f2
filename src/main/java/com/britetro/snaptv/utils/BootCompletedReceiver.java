/*
 * On a broadcast, relaunches the app in a new, cleared task unless "runOnStartUp" is stored as
 * false; with no stored value it launches.
 */
package com.britetro.snaptv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the static preferences, so these must already be set when the broadcast arrives.
        if (AppPreferences.preferences.getBoolean("runOnStartUp", true)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(launch);
            }
        }
    }
}
