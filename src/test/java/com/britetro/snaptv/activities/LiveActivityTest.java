/*
 * Robolectric tests of LiveActivity against PortalServer. Each test signs in, builds the activity
 * and waits until it lists 7 channels in 4 categories, then drives it through clicks, key presses
 * and dialogs and checks what plays. Helpers read the playing channel as the stream file's name
 * plus the channel number, send key-down events, trigger long presses and fill password dialogs.
 * Several tests advance the main looper by fixed times to get past the activity's delays, so
 * timing changes in LiveActivity show up here.
 */
package com.britetro.snaptv.activities;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.TestPortal;
import com.britetro.snaptv.utils.AppPreferences;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * Static so a test can drive the lifecycle of the last activity built by start.
     */
    private static ActivityController<LiveActivity> controller;

    private static LiveActivity start() throws Exception {
        // Signs in first so the activity finds an account, then setup runs the activity through to
        // resumed.
        TestPortal.login();
        controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity a = controller.get();
        // Both lists fill asynchronously, so the test waits for the counts before touching either
        // one.
        TestPortal.await(() -> a.channelAdapter.getCount() == 7 && a.categoryAdapter.getCount() == 4);
        return a;
    }

    // The player's thread waits on Robolectric's clock: move it on while waiting
    private static void play(BooleanSupplier condition) throws Exception {
        TestPortal.await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static String playing(LiveActivity a) {
        Player player = a.playerView.getPlayer();
        // "none" when no player exists yet, as when a locked channel waits for its password;
        // otherwise a string such as "101.ts 001".
        return player == null ? "none" : player.getCurrentMediaItem().playbackProperties.uri.getLastPathSegment()
                + " " + a.mChannelNumber.getText();
    }

    static void key(Activity a, int... codes) {
        for (int code : codes) {
            // Only key-down events are sent; no key-up follows.
            a.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
        }
    }

    static void longPress(ListView list, int position) {
        // Calls the list's long-click listener directly with a null view and the position as id,
        // so the listener must not need the row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    // Types into the latest password dialog and presses its button; true when it closed (both live screens' tests)
    static boolean password(String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] fields = {R.id.password, R.id.confirm_password};
        for (int i = 0; i < texts.length; i++) {
            ((TextView) dialog.findViewById(fields[i])).setText(texts[i]);
        }
        // One text means the enter-password dialog; two mean the set-password dialog with its
        // confirm field.
        dialog.findViewById(texts.length == 1 ? R.id.enter_password : R.id.save_password).performClick();
        // A dialog that stays open means the entry was refused.
        return !dialog.isShowing();
    }

    @Test
    public void aChosenChannelPlaysWithItsDetailsAndEpg() throws Exception {
        LiveActivity a = start();
        // Category 0 is the catch-all All list.
        assertEquals("All", a.categoryAdapter.getCategory(0).getName());
        // Category 2 holds three channels, and its second channel, position 1, must start the 202
        // stream.
        a.packagesRV.performItemClick(null, 2, 2);
        TestPortal.await(() -> a.channelAdapter.getCount() == 3);
        a.channelsRV.performItemClick(null, 1, 1);
        assertEquals("http://portal.example:80/live/demo/demo123/202.ts",
                a.playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // Waits for both the EPG end time and a ready player, moving the clock on as playback
        // requires.
        play(() -> a.epgEnd.length() > 0 && a.playerView.getPlayer().getPlaybackState() == Player.STATE_READY);
        String shown = a.mChannelNumber.getText() + " " + a.mChannelName.getText() + " " + a.mChannelGroup.getText() + " "
                + a.epgTitle.getText() + " " + a.epgDescription.getText() + " " + a.epgStart.getText() + "-" + a.epgEnd.getText();
        // The portal's slot when it answered: this one or, just past a slot's end, the one before
        long slot = System.currentTimeMillis() / 2700000;
        assertTrue(shown, shown.equals(sport2(slot)) || shown.equals(sport2(slot - 1)));
    }

    // Demo Sport 2's EPG: two programmes in 45-minute slots
    private static String sport2(long slot) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        return "002 Demo Sport 2 Sports " + (slot % 2 == 0 ? "Cycling Stage The mountain stage in full."
                : "Basketball Night Two games back to back.") + " " + hm.format(new Date(slot * 2700000)) + "-"
                + hm.format(new Date((slot + 1) * 2700000));
    }

    @Test
    public void upAndDownWrapAroundAndEnterAndBackOpenAndCloseTheMenu() throws Exception {
        LiveActivity a = start();
        // Starts on channel 001 of All.
        a.channelsRV.performItemClick(null, 0, 0);
        assertEquals("All", a.mChannelGroup.getText().toString());
        // Down from the first channel wraps to the last, 007 of the seven.
        key(a, KEYCODE_DPAD_DOWN);
        assertEquals("302.ts 007", playing(a));
        // Up steps forward again, back to 001.
        key(a, KEYCODE_DPAD_UP);
        assertEquals("101.ts 001", playing(a));
        key(a, KEYCODE_ENTER);
        assertTrue(a.menuLayout.isShown());
        a.findViewById(R.id.btn_search).performClick();
        // The first Back closes only the search view, the second closes the menu, and only the
        // third finishes the activity.
        key(a, KEYCODE_BACK);
        assertTrue(!a.searchView.isShown() && a.menuLayout.isShown());
        key(a, KEYCODE_BACK);
        assertTrue(!a.menuLayout.isShown() && !a.isFinishing());
        key(a, KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aChannelIsMadeFavouriteLockedAndUnlocked() throws Exception {
        LiveActivity a = start();
        longPress(a.channelsRV, 0);
        a.favoriteButton.performClick();
        a.lockButton.performClick();
        // No password is stored yet, so locking first asks for one to be set, typed twice.
        assertTrue(password("1234", "1234"));
        a.lockButton.performClick();
        assertTrue(a.channelAdapter.getChannel(0).isFavorite() && a.channelAdapter.getChannel(0).isLocked());
        // A locked channel doesn't play until the password is entered.
        a.channelsRV.performItemClick(null, 0, 0);
        assertEquals("none", playing(a));
        assertTrue(password("1234"));
        assertEquals("101.ts 001", playing(a));
        longPress(a.channelsRV, 0);
        // Unlocking also needs the password.
        a.lockButton.performClick();
        assertTrue(password("1234"));
        assertFalse(a.channelAdapter.getChannel(0).isLocked());
    }

    @Test
    public void aCategoryIsMovedLockedAndUnlocked() throws Exception {
        LiveActivity a = start();
        // Stores the password directly instead of going through the set-password dialog.
        AppPreferences.preferences.edit().putString("user_password", "1234").commit();
        longPress(a.packagesRV, 1);
        // Down, down, up moves the category from position 1 one step lower, to 2.
        a.categoryDownButton.performClick();
        a.categoryDownButton.performClick();
        a.categoryUpButton.performClick();
        a.categoryLockButton.performClick();
        // A second activity reads the saved order back, showing the move was stored and not only
        // displayed.
        LiveActivity again = start();
        TestPortal.await(() -> again.categoryAdapter.getCount() == 4);
        assertEquals("Sports", again.categoryAdapter.getCategory(1).getName());
        assertEquals("News", again.categoryAdapter.getCategory(2).getName());
        // The lock went to the moved category, News
        a.packagesRV.performItemClick(null, 1, 1);
        TestPortal.await(() -> a.channelAdapter.getCount() == 3);
        // Opening the locked category asks for the password, and its two channels show only after
        // it is entered.
        a.packagesRV.performItemClick(null, 2, 2);
        assertTrue(password("1234"));
        TestPortal.await(() -> a.channelAdapter.getCount() == 2);
        longPress(a.packagesRV, 2);
        a.categoryLockButton.performClick();
        assertTrue(password("1234"));
        assertFalse(a.categoryAdapter.getCategory(2).isLocked());
    }

    @Test
    public void searchFindsAChannelThatPlaysInItsCategory() throws Exception {
        LiveActivity a = start();
        a.findViewById(R.id.btn_search).performClick();
        // The query is applied without submitting, and the channel list narrows to one match.
        a.searchView.setQuery("MOTOR", false);
        assertEquals(1, a.channelAdapter.getCount());
        a.channelsRV.performItemClick(null, 0, 0);
        // Choosing a result switches to that channel's category, which has three channels, and
        // numbers the channel within it.
        TestPortal.await(() -> a.channelAdapter.getCount() == 3);
        assertEquals("203.ts 001", playing(a));
        assertFalse(a.searchView.isShown());
    }

    @Test
    public void theChosenTracksApplyAndStayForTheNextChannelAndAfterComingBack() throws Exception {
        LiveActivity a = start();
        a.channelsRV.performItemClick(null, 0, 0);
        // Tracks can be chosen only once the player knows them.
        assertFalse(a.selectTracksButton.isEnabled());
        play(a.selectTracksButton::isEnabled);
        a.selectTracksButton.performClick();
        // Lets the dialog open before looking for its view.
        ShadowLooper.idleMainLooper();
        TrackSelectionView view = ShadowDialog.getLatestDialog().findViewById(R.id.exo_track_selection_view);
        // Picking the first row of the track view and confirming it disables renderer 1.
        view.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.track_selection_dialog_ok_button).performClick();
        assertTrue(selector(a).getParameters().getRendererDisabled(1));
        // Up changes channel, and the choice must survive the new media.
        key(a, KEYCODE_DPAD_UP);
        assertTrue(selector(a).getParameters().getRendererDisabled(1));
        // Sending the activity to the background and back must restart the same channel, 002, with
        // the same choice.
        controller.pause().stop().restart().resume();
        assertNotEquals(Player.STATE_IDLE, a.playerView.getPlayer().getPlaybackState());
        assertEquals("102.ts 002", playing(a));
        assertTrue(selector(a).getParameters().getRendererDisabled(1));
    }

    private static DefaultTrackSelector selector(LiveActivity a) {
        return (DefaultTrackSelector) ((SimpleExoPlayer) a.playerView.getPlayer()).getTrackSelector();
    }

    @Test
    public void digitsPickAChannelAfterTheLastOneAndNotPastTheCount() throws Exception {
        LiveActivity a = start();
        a.channelsRV.performItemClick(null, 0, 0);
        // Typed digits appear in search_key and switch the channel only after a pause: nothing has
        // changed at 3 s, and channel 006 plays by 5 s.
        key(a, KEYCODE_0, KEYCODE_6);
        assertEquals("06", a.search_key.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("101.ts 001", playing(a));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("301.ts 006", playing(a));
        // 8 is past the seven channels, so a message shows; after 5 s the channel stays and the
        // box is hidden.
        key(a, KEYCODE_8);
        assertEquals("No exist data", a.search_key.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("301.ts 006", playing(a));
        assertFalse(a.search_key.isShown());
        // A single digit picks its channel, so 3 gives 003.
        key(a, KEYCODE_3);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("201.ts 003", playing(a));
        // 0 picks nothing, as the Down that follows steps from 003 to 002.
        key(a, KEYCODE_0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        key(a, KEYCODE_DPAD_DOWN);
        assertEquals("102.ts 002", playing(a));
    }

    @Test
    public void aWrongOrUnconfirmedPasswordChangesNothing() throws Exception {
        LiveActivity a = start();
        longPress(a.channelsRV, 0);
        a.lockButton.performClick();
        // The confirm field differs, so the dialog stays open and no password is stored.
        assertFalse(password("1234", "4321"));
        assertEquals("", AppPreferences.preferences.getString("user_password", ""));
        AppPreferences.preferences.edit().putString("user_password", "1234").commit();
        a.lockButton.performClick();
        a.channelsRV.performItemClick(null, 0, 0);
        // A wrong password neither closes the prompt nor plays the channel.
        assertFalse(password("0000"));
        assertEquals("none", playing(a));
        // A wrong password can't unlock the channel either.
        a.lockButton.performClick();
        assertFalse(password("0000"));
        assertTrue(a.channelAdapter.getChannel(0).isLocked());
    }
}
