/*
 * Application subclass that, at start-up, builds the Dagger component and injects itself, then
 * loads the stored credentials and a hardware address into the static AppPreferences fields that
 * the rest of the app reads. It also creates one ExoPlayer DownloadManager, its SimpleCache and a
 * DownloadTracker on first use and shares them afterwards. All three getters are synchronized on
 * the application, so each object is created once even when callers race. getDownloadCache and
 * getDownloadTracker both go through getDownloadManager, so the cache and the index always exist
 * before either is handed out.
 */
package com.britetro.snaptv;

import android.app.Application;
import android.content.Context;

import com.britetro.snaptv.database.AppDatabase;
import com.britetro.snaptv.di.DaggerAppComponent;
import com.britetro.snaptv.utils.AppPreferences;
import com.britetro.snaptv.utils.DownloadTracker;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.net.NetworkInterface;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

public class QuickPlayerApp extends Application implements HasAndroidInjector {

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;
    @Inject
    AppDatabase database;
    private DownloadManager downloadManager;
    private SimpleCache downloadCache;
    private DownloadTracker downloadTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to run first: androidInjector and database stay null until the generated
        // component fills them.
        DaggerAppComponent.factory().create(this).inject(this);
        // Set before any activity starts, because MainActivity.onCreate reads
        // AppPreferences.preferences straight away and Application.onCreate always runs before it.
        AppPreferences.preferences = getSharedPreferences("snaptv", Context.MODE_PRIVATE);
        AppPreferences.editor = AppPreferences.preferences.edit();
        // Each value falls back to the empty string when nothing has been saved yet, so the fields
        // are never null.
        AppPreferences.username = AppPreferences.preferences.getString("username", "");
        AppPreferences.password = AppPreferences.preferences.getString("password", "");
        AppPreferences.macAddress = readMacAddress();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensionDecoders) {
        // PREFER puts extension decoders ahead of the platform ones; ON still allows them but
        // ranks them after the built-in decoders.
        return new DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensionDecoders
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    // Downloads go to a cache in the app's files, with their index in ExoPlayer's database
    public synchronized DownloadManager getDownloadManager() {
        // Lazy creation under the lock, so the database provider, the cache folder and the manager
        // are built only once, on first use.
        if (downloadManager == null) {
            ExoDatabaseProvider databaseProvider = new ExoDatabaseProvider(this);
            // With NoOpCacheEvictor nothing is ever evicted, so downloaded media stays on disk
            // until it is removed through the manager.
            downloadCache = new SimpleCache(new File(getFilesDir(), "downloads"), new NoOpCacheEvictor(), databaseProvider);
            // Runnable::run runs each task directly on the thread that hands it to the executor,
            // so no separate pool is created.
            downloadManager = new DownloadManager(this, databaseProvider, downloadCache, new DefaultHttpDataSource.Factory(), Runnable::run);
        }
        return downloadManager;
    }

    /** The cache that the download manager writes, read to play a download. */
    public synchronized SimpleCache getDownloadCache() {
        // Called only for its side effect: it guarantees downloadCache has been built before it is
        // returned.
        getDownloadManager();
        return downloadCache;
    }

    public synchronized DownloadTracker getDownloadTracker() {
        if (downloadTracker == null) {
            // The tracker is built over the manager's download index, so it sees the same
            // downloads the manager records.
            downloadTracker = new DownloadTracker(getDownloadManager().getDownloadIndex());
        }
        return downloadTracker;
    }

    /**
     * Tries eth0 and then wlan0, and returns the first interface that reports a hardware address.
     * An interface that is absent, an interface with no address, or any exception falls through to
     * the fixed fallback string.
     */
    private static String readMacAddress() {
        try {
            for (String name : new String[]{"eth0", "wlan0"}) {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte part : address) {
                        // Each byte becomes two uppercase hex digits, and a colon goes before
                        // every byte except the first, so two bytes 0x0A and 0x1B give "0A:1B".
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
