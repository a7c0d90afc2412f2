/*
 * Drives the VLC-backed live screen in Robolectric against the portal that TestPortal serves,
 * covering channel lists, playback with channel details and guide, remote-key stepping and number
 * entry, favourite and lock marks, category moves and player release. Every test begins with
 * start(), which logs in, builds the activity and waits for the portal lists. Each test then reads
 * what is on air through playing(). The static controller always holds the most recently built
 * activity, so lifecycle calls reach that one. Key presses, long presses and password dialogs go
 * through helpers in LiveActivityTest.
 */
package com.britetro.snaptv.activities;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;


import com.bm.dragon.flix.R;
import com.britetro.snaptv.TestPortal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.LibVLC;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityVlcTest {

    /**
     * Replaced on every start(); after the second start() in the lock test it points at the new
     * activity, not at the one the rest of that test keeps using.
     */
    private static ActivityController<LiveActivityVlc> controller;

    /**
     * Login must come first so the activity finds saved credentials when it loads its lists. The
     * wait for 7 channels and 4 categories makes later clicks by position land on loaded rows.
     */
    private static LiveActivityVlc start() throws Exception {
        TestPortal.login();
        controller = Robolectric.buildActivity(LiveActivityVlc.class).setup();
        LiveActivityVlc a = controller.get();
        TestPortal.await(() -> a.channelAdapter.getCount() == 7 && a.categoryAdapter.getCount() == 4);
        return a;
    }

    private static String playing(LiveActivityVlc a) {
        // Joins the last path segment of the playing URI to the shown channel number, e.g. "102.ts
        // 002". A stopped player and a locked channel that has not been unlocked both read "none".
        return a.mediaPlayer.isPlaying() ? a.mediaPlayer.getMedia().getUri().getLastPathSegment() + " " + a.mChannelNumber.getText() : "none";
    }

    @Test
    public void allChannelsShowAndAChosenOnePlaysWithItsDetailsAndEpg() throws Exception {
        LiveActivityVlc a = start();
        assertEquals("All", a.categoryAdapter.getCategory(0).getName());
        // Position 1 of the category list is the first category after All, which narrows the
        // channel list to 2 entries.
        a.packagesRV.performItemClick(null, 1, 1);
        TestPortal.await(() -> a.channelAdapter.getCount() == 2);
        a.channelsRV.performItemClick(null, 1, 1);
        // The full stream URL is built from the portal address, the account name and password, and
        // the stream id.
        assertEquals("http://portal.example:80/live/demo/demo123/102.ts", a.mediaPlayer.getMedia().getUri().toString());
        assertTrue(a.mediaPlayer.getVLCVout().areViewsAttached());
        TestPortal.await(() -> a.epgEnd.length() > 0);
        String shown = playing(a) + " " + a.mChannelName.getText() + " " + a.mChannelGroup.getText() + " "
                + a.epgTitle.getText() + " " + a.epgStart.getText() + "-" + a.epgEnd.getText();
        // The pattern accepts either guide title and any two-digit times, so the assertion does
        // not depend on which guide entry is current.
        assertTrue(shown, shown.matches("102.ts 002 Demo Weather News (Forecast|Travel Weather) \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
    }

    @Test
    public void keysStepPickAndOpenAndCloseMenuSearchAndScreen() throws Exception {
        LiveActivityVlc a = start();
        a.channelsRV.performItemClick(null, 0, 0);
        assertEquals("All", a.mChannelGroup.getText().toString());
        // From the first channel, DPAD_DOWN wraps to the last of the 7 channels, 007, and DPAD_UP
        // wraps back to 001.
        LiveActivityTest.key(a, KEYCODE_DPAD_DOWN);
        assertEquals("302.ts 007", playing(a));
        LiveActivityTest.key(a, KEYCODE_DPAD_UP, KEYCODE_0, KEYCODE_6);
        // After 3 seconds the typed "06" has not been applied yet, so 001 still plays. By 5
        // seconds it has, and 006 plays.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("101.ts 001", playing(a));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("301.ts 006", playing(a));
        // No channel has number 8, and after the entry delay the number overlay is hidden.
        LiveActivityTest.key(a, KEYCODE_8);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(a.search_key.isShown());
        LiveActivityTest.key(a, KEYCODE_3);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("201.ts 003", playing(a));
        // A lone 0 leaves 003 playing, so the next DPAD_DOWN steps from 003 to 002.
        LiveActivityTest.key(a, KEYCODE_0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        LiveActivityTest.key(a, KEYCODE_DPAD_DOWN);
        assertEquals("102.ts 002", playing(a));
        LiveActivityTest.key(a, KEYCODE_ENTER);
        a.findViewById(R.id.btn_search).performClick();
        a.searchView.setQuery("MOTOR", false);
        // Choosing the first search match for "MOTOR" plays it and closes both the search view and
        // the menu.
        a.channelsRV.performItemClick(null, 0, 0);
        TestPortal.await(() -> a.channelAdapter.getCount() == 3);
        assertTrue(playing(a).startsWith("203.ts") && !a.searchView.isShown() && !a.menuLayout.isShown());
        // With the menu open, BACK only closes it. The second BACK finishes the activity and stops
        // playback.
        LiveActivityTest.key(a, KEYCODE_ENTER, KEYCODE_BACK);
        assertTrue(!a.menuLayout.isShown() && !a.isFinishing());
        LiveActivityTest.key(a, KEYCODE_BACK);
        assertTrue(a.isFinishing() && !a.mediaPlayer.isPlaying());
    }

    @Test
    public void channelsAndCategoriesAreMarkedLockedUnlockedAndMoved() throws Exception {
        LiveActivityVlc a = start();
        // Long-pressing a channel opens its edit controls. The first lock click asks for a new
        // password twice, and the second lock click applies the lock.
        LiveActivityTest.longPress(a.channelsRV, 0);
        a.favoriteButton.performClick();
        a.lockButton.performClick();
        assertTrue(LiveActivityTest.password("1234", "1234"));
        a.lockButton.performClick();
        assertTrue(a.channelAdapter.getChannel(0).isFavorite() && a.channelAdapter.getChannel(0).isLocked());
        a.channelsRV.performItemClick(null, 0, 0);
        // A locked channel does not start until the password is entered.
        assertEquals("none", playing(a));
        assertTrue(LiveActivityTest.password("1234"));
        assertEquals("101.ts 001", playing(a));
        a.lockButton.performClick();
        assertTrue(LiveActivityTest.password("1234"));
        assertFalse(a.channelAdapter.getChannel(0).isLocked());

        LiveActivityTest.longPress(a.packagesRV, 1);
        // Two steps down and one up leave the long-pressed category one place lower.
        a.downButton.performClick();
        a.downButton.performClick();
        a.upButton.performClick();
        a.categoryLockButton.performClick();
        // A fresh activity reads the saved order, which proves the move outlived the first
        // activity.
        LiveActivityVlc again = start();
        TestPortal.await(() -> again.categoryAdapter.getCount() == 4);
        assertEquals("Sports News", again.categoryAdapter.getCategory(1).getName() + " " + again.categoryAdapter.getCategory(2).getName());
        // The lock went to the moved category, News
        assertTrue(a.categoryAdapter.getCategory(2).isLocked() && !a.categoryAdapter.getCategory(1).isLocked());
        // Opening the locked category needs the password before its 2 channels load.
        a.packagesRV.performItemClick(null, 2, 2);
        assertTrue(LiveActivityTest.password("1234"));
        TestPortal.await(() -> a.channelAdapter.getCount() == 2);
        a.categoryLockButton.performClick();
        assertTrue(LiveActivityTest.password("1234"));
        assertFalse(a.categoryAdapter.getCategory(2).isLocked());
    }

    @Test
    public void leavingStopsPlaybackComingBackPlaysAgainAndClosingReleasesThePlayer() throws Exception {
        LiveActivityVlc a = start();
        a.channelsRV.performItemClick(null, 0, 0);
        // Pausing and stopping the activity must stop playback.
        controller.pause().stop();
        assertEquals("none", playing(a));
        // Restart and resume replay the same channel and reattach the video views.
        controller.restart().resume();
        assertTrue(playing(a).equals("101.ts 001") && a.mediaPlayer.getVLCVout().areViewsAttached());
        controller.pause().stop().destroy();
        // libVlc is read by reflection, because the test reaches it only through the field name.
        assertTrue(a.mediaPlayer.isReleased() && ((LibVLC) ReflectionHelpers.getField(a, "libVlc")).isReleased());
    }
}
