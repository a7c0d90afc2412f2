/*
 * Hosts each settings fragment alone in a bare FragmentActivity and checks player choices, account
 * info, parental password rules, the run-on-startup flag at boot, reset, and the update check with
 * its download and install. show() replaces the activity field each time, so later uses of
 * activity refer to the newest host. click() idles the main looper after every press so posted
 * work has finished before assertions. saveAndToast() and checkUpdate() report one action's result
 * as the latest toast.
 */
package com.britetro.snaptv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.QuickPlayerApp;
import com.britetro.snaptv.TestPortal;
import com.britetro.snaptv.activities.MainActivity;
import com.britetro.snaptv.database.AppDatabase;
import com.britetro.snaptv.models.ChannelSettings;
import com.britetro.snaptv.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * PLAYERS and SPINNERS are parallel: the spinner at index i stores its choice under the
     * preference key at the same index.
     */
    private static final String[] PLAYERS = {"live_player", "movies_player", "series_player", "ondemand_player"};
    private static final int[] SPINNERS = {R.id.spinner_live, R.id.spinner_movies, R.id.spinner_series, R.id.spinner_ondemand};
    private FragmentActivity activity;

    private View show(Fragment fragment) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the view exist on return instead of after a later looper pass.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    private String saveAndToast(View view, String old, String password, String confirm) {
        type(view, R.id.old_password, old);
        type(view, R.id.password, password);
        type(view, R.id.confirm_password, confirm);
        click(view, R.id.save_password);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void playerChoicesAreSavedAndShownAgain() {
        View view = show(new PlayerFragment());
        for (int id : SPINNERS) {
            Spinner spinner = view.findViewById(id);
            // Each spinner flips between positions 0 and 1. The expected values, 1 for three
            // players and 0 for on-demand, show that the first three started at 0 and on-demand at
            // 1.
            spinner.setSelection(1 - spinner.getSelectedItemPosition());
        }
        ShadowLooper.idleMainLooper();
        // A new fragment shows only what it reads back from the preferences.
        view = show(new PlayerFragment());
        for (int i = 0; i < 4; i++) {
            int chosen = i == 3 ? 0 : 1;
            assertEquals(chosen, AppPreferences.preferences.getInt(PLAYERS[i], -1));
            assertEquals(chosen, ((Spinner) view.findViewById(SPINNERS[i])).getSelectedItemPosition());
        }
    }

    @Test
    public void accountInfoIsShown() {
        AppPreferences.editor.putString("username", "demo").putString("exp_date", "1893456000")
                .putString("created_at", "1700000000").putString("is_trial", "0").commit();
        View view = show(new UserInfoFragment());
        String shown = "";
        for (int id : new int[]{R.id.tv_userCode, R.id.tv_expireDate, R.id.tv_createDate, R.id.tv_isTrial, R.id.tv_macAddress, R.id.tv_version}) {
            shown += ((TextView) view.findViewById(id)).getText() + " ";
        }
        // Each value appears exactly as stored, with the device's MAC address and app version 3.3
        // at the end.
        assertEquals("demo 1893456000 1700000000 0 " + AppPreferences.macAddress + " 3.3 ", shown);
    }

    @Test
    public void parentalPasswordIsChanged() {
        AppPreferences.editor.putString("user_password", "11111").commit();
        View view = show(new UserSettingsFragment());
        assertEquals(activity.getString(R.string.password_saved), saveAndToast(view, "11111", "24680", "24680"));
        assertEquals("24680", AppPreferences.preferences.getString("user_password", ""));
        // After a save the new-password field is emptied.
        assertEquals("", ((EditText) view.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void passwordRulesEachHaveTheirMessage() {
        View view = show(new UserSettingsFragment());
        // Each rule has its own toast, and the test reaches each one by passing the checks before
        // it. With no password stored, "1" is a wrong old password. An empty old password then
        // passes, the next case fails on an empty new password, the next on a 4-digit password
        // when 5 digits are needed, and the last on a mismatch.
        assertEquals(activity.getString(R.string.wrong_old_password), saveAndToast(view, "1", "24680", "24680"));
        assertEquals(activity.getString(R.string.pass_not_empty), saveAndToast(view, "", "", "24680"));
        assertEquals(activity.getString(R.string.pass_only_5_digits), saveAndToast(view, "", "1234", "1234"));
        assertEquals(activity.getString(R.string.pass_must_be_same), saveAndToast(view, "", "24680", "24681"));
        // None of the rejected attempts stored a password.
        assertEquals("", AppPreferences.preferences.getString("user_password", ""));
    }

    @Test
    public void runOnStartUpIsSavedAndHonouredAtBoot() {
        View view = show(new UserSettingsFragment());
        for (boolean runOnStart : new boolean[]{false, true}) {
            // The flag starts on, so the first click saves false and the second true. The default
            // passed to getBoolean is the opposite of the expected value, so a missing key fails
            // the assertion.
            click(view, R.id.runOnStart);
            assertEquals(runOnStart, AppPreferences.preferences.getBoolean("runOnStartUp", !runOnStart));
            activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            // On boot the launcher activity starts only while the flag is on.
            assertEquals(runOnStart, started != null && started.hasCategory(Intent.CATEGORY_LAUNCHER));
        }
    }

    @Test
    public void resetAsksThePasswordThenClearsTheData() throws Exception {
        AppPreferences.editor.putString("user_password", "13579").putString("username", "demo").commit();
        View view = show(new UserSettingsFragment());
        AppDatabase database = ((QuickPlayerApp) activity.getApplication()).getDatabase();
        // DAO calls are made on a background thread, and get() blocks until each finishes.
        ExecutorService io = Executors.newSingleThreadExecutor();
        io.submit(() -> database.channelSettingsDao().insertAll(Collections.singletonList(new ChannelSettings("101", 0, true, true, 1)))).get();
        click(view, R.id.reset_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("00000");
        dialog.findViewById(R.id.enter_password).performClick();
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.password)).setText("13579");
        dialog.findViewById(R.id.enter_password).performClick();
        assertFalse(dialog.isShowing());
        // The right password closes the first dialog and opens a confirmation. Confirming it
        // clears all preferences, deletes the database file and starts MainActivity again.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes_button).performClick();
        assertTrue(AppPreferences.preferences.getAll().isEmpty());
        assertFalse(activity.getDatabasePath("snaptv.db").exists());
        // The settings row inserted before the reset can no longer be found.
        assertNull(io.submit(() -> database.channelSettingsDao().get("101", 1)).get());
        Intent start = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
    }

    private String checkUpdate() throws InterruptedException {
        click(show(new UserSettingsFragment()), R.id.update_btn);
        TestPortal.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newerVersionIsDownloadedAndOpenedByTheInstaller() throws InterruptedException {
        // as on a device, the public Download folder lies in the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        TestPortal.start();
        click(show(new UserSettingsFragment()), R.id.update_btn);
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        TestPortal.await(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(downloads.getRequest(0));
        // The update server offers version 3.4, newer than the app's 3.3, so exactly one download
        // request is made.
        assertEquals("http://update-server.example:80/snaptv-3.4.apk", request.getUri().toString());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The request is marked successful and its completion broadcast carries id 0, the id the
        // first request receives here. The app then opens the saved APK through its content
        // provider URI with ACTION_VIEW.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        Intent installer = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content://com.bm.dragon.flix.provider/download/update.apk", installer.getData().toString());
    }

    @Test
    public void sameVersionGivesAMessage() throws InterruptedException {
        TestPortal.start();
        // A newest version equal to the app's own gives the latest_version toast. The finally
        // block puts 3.4 back on the shared server whatever the outcome.
        PortalServer.start().setNewestVersion("3.3");
        try {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.latest_version), checkUpdate());
        } finally {
            PortalServer.start().setNewestVersion("3.4");
        }
    }

    @Test
    public void unreachableServerGivesAMessage() throws InterruptedException {
        TestPortal.start();
        // Points http.proxyPort at port 1 for this check, and the finally block calls
        // TestPortal.start() even if the assertion fails.
        System.setProperty("http.proxyPort", "1");
        try {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_failed), checkUpdate());
        } finally {
            TestPortal.start();
        }
    }
}
