package com.britetro.snaptv.utils;

import android.app.Notification;

import c.c.a.a.i.j;
import c.c.a.a.i.q;
import c.c.a.a.i.w;
import c.c.a.a.n.O;
import c.c.a.a.n.x;

import com.bm.dragon.flix.R;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.f_2;
import com.britetro.snaptv.QuickPlayerApp;

import java.util.List;

public class AppDownloadService extends w {

    private static int notificationId = 2;
    private f_2 notificationHelper;

    public AppDownloadService() {
        super(1, 1000L, "download_channel", R.string.exo_download_notification_channel_name);
        notificationId = 2;
    }

    @Override
    protected q a() {

        return ((QuickPlayerApp) getApplication()).getDownloadManager();
    }

    @Override
    protected Notification a(List<j> list) {
        return notificationHelper.a(R.drawable.ic_download_done, null, null, list);
    }

    @Override
    protected void a(j download) {

        Notification notification;
        if (download.b == 3) {
            notification =
                    notificationHelper.a(
                            R.drawable.ic_download_done, null,
                            O.a(download.a.f));
        } else if (download.b == 4) {
            notification = notificationHelper.b(
                    R.drawable.ic_download_done, null,
                    O.a(download.a.f));

        } else {

            return;
        }
        // update notification
        x.a(this, notificationId++, notification);
    }

    @Override
    protected PlatformScheduler b() {
        return O.a >= 21 ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new f_2(this, "download_channel");
    }
}
