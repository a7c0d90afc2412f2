/*
 * Runs ExoPlayer's background download service for the app, with the download manager taken from
 * the application object. While the service is in the foreground it shows one progress
 * notification covering all current downloads, and each download that completes or fails gets its
 * own notification under a fresh id. The notification helper is created in onCreate, so every
 * notification callback relies on onCreate having run first.
 */
package com.britetro.snaptv.utils;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.NotificationUtil;

import com.bm.dragon.flix.R;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.britetro.snaptv.QuickPlayerApp;

import java.util.List;

public class AppDownloadService extends DownloadService {

    /**
     * Counter for completed and failed notification ids. It starts at 2, so these never collide
     * with the foreground notification id 1 passed to super. The constructor resets it to 2, so a
     * new service instance reuses ids from 2 and replaces older notifications that used those ids.
     */
    private static int notificationId = 2;
    private DownloadNotificationHelper notificationHelper;

    public AppDownloadService() {
        // The channel id "download_channel" must match the one given to the notification helper in
        // onCreate, or the notifications would target different channels.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel", R.string.exo_download_notification_channel_name);
        notificationId = 2;
    }

    @Override
    protected DownloadManager getDownloadManager() {

        return ((QuickPlayerApp) getApplication()).getDownloadManager();
    }

    @Override
    protected Notification getForegroundNotification(List<Download> list) {
        // The base class calls this at the update interval with every current download, so a
        // single notification shows the combined progress.
        return notificationHelper.buildProgressNotification(this, R.drawable.ic_download_done, null, null, list);
    }

    @Override
    protected void onDownloadChanged(Download download) {

        Notification notification;
        if (download.state == Download.STATE_COMPLETED) {
            notification =
                    notificationHelper.buildDownloadCompletedNotification(
                            this, R.drawable.ic_download_done, null,
                            Util.fromUtf8Bytes(download.request.data));
        } else if (download.state == Download.STATE_FAILED) {
            notification = notificationHelper.buildDownloadFailedNotification(
                    this, R.drawable.ic_download_done, null,
                    Util.fromUtf8Bytes(download.request.data));

        } else {

            // Queued, downloading, stopped and removing states post nothing here; their progress
            // is covered by the foreground notification.
            return;
        }
        // update notification
        NotificationUtil.setNotification(this, notificationId++, notification);
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // PlatformScheduler is built on JobScheduler, which exists from API 21. Below that there
        // is no scheduler to restart downloads when their requirements are met again. The 1 is the
        // job id.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here rather than in the constructor because the helper needs a usable Context, and
        // a service has none until it is created.
        notificationHelper = new DownloadNotificationHelper(this, "download_channel");
    }
}
