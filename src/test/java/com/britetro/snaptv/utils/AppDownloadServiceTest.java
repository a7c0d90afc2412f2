/*
 * Sends two live-stream download requests to AppDownloadService, one for stream 101 and one for
 * stream 999, which is expected to fail. It checks that the notifications report one completed and
 * one failed download. It then checks that LiveActivity plays channel 101 from its download while
 * the portal cannot be reached. networkIsUp() runs before the test and marks the active network
 * validated. download() turns each request into the start intent a caller sends and feeds them all
 * to one service instance. notes() collects one extra from every posted notification.
 */
package com.britetro.snaptv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.ListView;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.TestPortal;
import com.britetro.snaptv.activities.LiveActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void networkIsUp() {
        TestPortal.login();
        // The device's network is up and validated, as ExoPlayer's download requirement asks
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Without the validated capability on the active network, the download requirement would
        // hold the downloads back.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    // One test: ExoPlayer keeps the service's download manager in a static for the whole run
    @Test
    public void aDownloadNotifiesItsEndAndTheLiveScreenPlaysFromIt() throws Exception {
        // Stream 999 is named "No such stream", and its download is expected to end with the
        // failure notification.
        download(request("101", "Demo News 24"), request("999", "No such stream"));
        // The wait ends once the failing request's notification is posted. The completed one for
        // "Demo News 24" is asserted right after.
        TestPortal.await(() -> notes(Notification.EXTRA_BIG_TEXT).contains("No such stream"));
        assertTrue(notes(Notification.EXTRA_BIG_TEXT).contains("Demo News 24"));
        List<String> titles = notes(Notification.EXTRA_TITLE);
        assertTrue(titles.toString(), titles.contains("Download completed") && titles.contains("Download failed"));

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ListView channels = live.findViewById(R.id.channels_list);
        TestPortal.await(() -> channels.getAdapter().getCount() == 7);
        // The portal can't be reached: the channel plays from its download alone
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        channels.performItemClick(null, 0, 0);
        Player player = ((PlayerView) live.findViewById(R.id.player_view)).getPlayer();
        // A source built from the stored request carries its id; one built from the URL has none
        TestPortal.await(() -> {
            // the player's thread waits on Robolectric's clock
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return player.getPlaybackState() == Player.STATE_READY;
        });
        // A media id of "101" shows playback came from the stored download request and not from a
        // source built from the URL.
        assertEquals("101", player.getCurrentMediaItem().mediaId);
        // TestPortal.start() is called again after the proxy port was changed above.
        TestPortal.start();
    }

    // Sends the requests to the service as a caller of the service does, and runs the service with them
    private void download(DownloadRequest... requests) {
        for (DownloadRequest request : requests) {
            // With foreground false, each call leaves one start-service intent queued on the
            // application.
            DownloadService.sendAddDownload(app, AppDownloadService.class, request, false);
        }
        // The first queued intent creates the service and starts it with id 1.
        ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 1; i < requests.length; i++) {
            // The remaining intents go to the same service instance with start ids 2 upward,
            // matching the order in which they were queued.
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, i + 1);
        }
    }

    private static DownloadRequest request(String streamId, String name) {
        Uri uri = Uri.parse(PortalApi.buildLiveUrl("live", streamId + ".ts"));
        // The stream id is the download id, and the display name travels as UTF-8 bytes in the
        // request data, which the notification text is expected to show.
        return new DownloadRequest.Builder(streamId, uri).setData(Util.getUtf8Bytes(name)).build();
    }

    private List<String> notes(String extra) {
        List<String> notes = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // String.valueOf turns a missing extra into "null", so the list never holds null
            // entries.
            notes.add(String.valueOf(n.extras.getCharSequence(extra)));
        }
        return notes;
    }
}
