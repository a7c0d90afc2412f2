/*
 * Starts the app the way the launcher does, by asking the package manager for the launch intent
 * instead of naming an activity. It then checks login success and refusal against the portal
 * server, and checks which live screen the home button opens for each player setting. launch()
 * resolves and builds the launcher activity, and logIn() fills both fields and presses the button.
 * texts() flattens the visible text of a screen for the printed output.
 */
package com.britetro.snaptv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.TestPortal;
import com.britetro.snaptv.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The README's start: the launcher that the manifest names, then its home after logging in. */
    @Test
    public void startsFromTheLauncherAndLogsIn() throws Exception {
        // The routed portal server supplies the account that is entered below.
        PortalServer portal = PortalServer.startAndRoute();
        Activity activity = launch();
        System.out.println("Login screen: " + texts(activity.getWindow().getDecorView()));
        logIn(activity, portal.username(), portal.password());
        TestPortal.await(() -> activity.findViewById(R.id.home_live) != null);
        System.out.println("Home screen: " + texts(activity.getWindow().getDecorView()));
        // A successful login saves the username in AppPreferences, and saves the account's
        // exp_date string exactly as the portal sent it.
        assertEquals(portal.username(), AppPreferences.username);
        assertEquals("1893456000", AppPreferences.preferences.getString("exp_date", ""));
    }

    @Test
    public void refusedOrEmptyCredentialsStayOnTheLogin() throws Exception {
        Activity activity = launch();
        // The empty-password check is asserted immediately, before TestPortal.start(), so it is
        // decided without a portal request.
        logIn(activity, "demo", "");
        assertEquals(activity.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        TestPortal.start();
        logIn(activity, "demo", "wrong");
        // Refusal comes back from the portal asynchronously, so the test waits for its toast
        // instead of asserting at once.
        TestPortal.await(() -> activity.getString(R.string.login_refused).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.findViewById(R.id.home_live));
        // A refused login leaves no username saved and no home screen.
        assertEquals("", AppPreferences.preferences.getString("username", ""));
    }

    @Test
    public void homeOpensTheLiveScreenThatThePlayerChoiceNames() throws Exception {
        TestPortal.login();
        Activity activity = launch();
        // A live_player value of 1 opens LiveActivity and 0 opens LiveActivityVlc. The choice is
        // read at click time, so changing the preference between clicks takes effect.
        AppPreferences.editor.putInt("live_player", 1).commit();
        activity.findViewById(R.id.home_live).performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppPreferences.editor.putInt("live_player", 0).commit();
        activity.findViewById(R.id.home_live).performClick();
        assertEquals(LiveActivityVlc.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        // asSubclass throws if the manifest's launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static void logIn(Activity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    /**
     * Recurses through every child whatever the parent's visibility, so a VISIBLE child inside a
     * hidden group is still listed. TextView subclasses such as EditText and Button count too. An
     * empty text is shown as its hint in brackets.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            texts.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
