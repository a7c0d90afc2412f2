package com.britetro.snaptv;

import android.app.Application;
import android.content.Context;

import com.britetro.snaptv.utils.AppPreferences;

import java.net.NetworkInterface;

public class QuickPlayerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.preferences = getSharedPreferences("snaptv", Context.MODE_PRIVATE);
        AppPreferences.editor = AppPreferences.preferences.edit();
        AppPreferences.username = AppPreferences.preferences.getString("username", "");
        AppPreferences.password = AppPreferences.preferences.getString("password", "");
        AppPreferences.macAddress = readMacAddress();
    }

    private static String readMacAddress() {
        try {
            for (String name : new String[]{"eth0", "wlan0"}) {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte part : address) {
                        mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", part));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }
}
