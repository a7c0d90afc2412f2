package com.britetro.snaptv.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.britetro.snaptv.TestPortal;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {

    @Test
    public void aDownloadNotifiesItsCompletionAndAnUnknownStreamItsFailure() throws Exception {
        TestPortal.login();
        Application app = RuntimeEnvironment.getApplication();
        // The device's network is up and validated, as ExoPlayer's download requirement asks
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        DownloadService.sendAddDownload(app, AppDownloadService.class, request("101", "Demo News 24"), false);
        DownloadService.sendAddDownload(app, AppDownloadService.class, request("999", "No such stream"), false);

        Intent first = shadowOf(app).getNextStartedService();
        ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class, first).create().startCommand(0, 1);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestPortal.await(() -> texts(notifications).contains("Demo News 24") && texts(notifications).contains("No such stream"));
        List<String> titles = titles(notifications);
        assertTrue(titles.toString(), titles.contains("Download completed") && titles.contains("Download failed"));
    }

    private static DownloadRequest request(String streamId, String name) {
        Uri uri = Uri.parse(PortalApi.buildLiveUrl("live", streamId + ".ts"));
        return new DownloadRequest.Builder(streamId, uri).setData(Util.getUtf8Bytes(name)).build();
    }

    private static List<String> texts(NotificationManager manager) {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        }
        return texts;
    }

    private static List<String> titles(NotificationManager manager) {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }
}
