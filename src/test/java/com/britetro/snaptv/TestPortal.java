package com.britetro.snaptv;

import static org.junit.Assert.assertTrue;

import com.britetro.snaptv.utils.AppPreferences;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.PortalServer;

/** The tests' way to the stand-in portal (stubs/standin), reached through the proxy properties. */
public final class TestPortal {

    public static void start() {
        PortalServer.startAndRoute();
    }

    /** Stores the stand-in's account where the app reads it. */
    public static void login() {
        PortalServer portal = PortalServer.startAndRoute();
        AppPreferences.username = portal.username();
        AppPreferences.password = portal.password();
        AppPreferences.editor.putString("username", portal.username())
                .putString("password", portal.password()).commit();
    }

    /** Runs the main looper until the condition holds; fails after about 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
