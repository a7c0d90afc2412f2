/*
 * Launcher activity. It shows the login layout when no username is stored and the home layout
 * otherwise. A login sends both credentials to the portal with Volley and, when the portal's
 * user_info reports auth 1, stores the account fields and switches to home in the same activity.
 * Home buttons either start the live player chosen by the "live_player" preference or swap a new
 * fragment into the home container.
 */
package com.britetro.snaptv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bm.dragon.flix.R;
import com.britetro.snaptv.fragment.PlayerFragment;
import com.britetro.snaptv.fragment.SeriesFragment;
import com.britetro.snaptv.fragment.UserInfoFragment;
import com.britetro.snaptv.fragment.UserSettingsFragment;
import com.britetro.snaptv.utils.AppPreferences;
import com.britetro.snaptv.utils.PortalApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: the login while no account is stored, else the home with its screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The username is written only after a successful login, so an empty value means no
        // account has been accepted yet.
        if (AppPreferences.preferences.getString("username", "").isEmpty()) {
            showLogin();
        } else {
            showHome();
        }
    }

    private void showLogin() {
        setContentView(R.layout.activity_login);
        EditText username = findViewById(R.id.login_username);
        EditText password = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(v ->
                login(username.getText().toString().trim(), password.getText().toString().trim()));
    }

    private void login(String username, String password) {
        // The inputs arrive trimmed, so whitespace-only entries count as empty and send no
        // request.
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The credentials travel as query parameters, encoded by PortalApi.toQueryString.
        String url = "http://portal.example:80/player_api.php?" + PortalApi.toQueryString(params);
        // Volley delivers both the response and the error on the main thread, so showing toasts
        // and layouts there is allowed.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> onLoginAnswer(username, password, response.optJSONObject("user_info")),
                error -> Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show()));
    }

    private void onLoginAnswer(String username, String password, JSONObject userInfo) {
        // optInt gives 0 when auth is missing or not numeric, so anything other than exactly 1 is
        // refused and nothing is stored.
        if (userInfo == null || userInfo.optInt("auth") != 1) {
            Toast.makeText(this, R.string.login_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // commit writes synchronously before home shows. The static fields are updated too, so
        // code reading AppPreferences sees the new account without re-reading.
        AppPreferences.editor.putString("username", username)
                .putString("password", password)
                .putString("exp_date", userInfo.optString("exp_date"))
                .putString("created_at", userInfo.optString("created_at"))
                .putString("is_trial", userInfo.optString("is_trial"))
                .commit();
        AppPreferences.username = username;
        AppPreferences.password = password;
        showHome();
    }

    private void showHome() {
        setContentView(R.layout.activity_home);
        // The preference defaults to 0, which opens LiveActivityVlc; any other value opens
        // LiveActivity.
        findViewById(R.id.home_live).setOnClickListener(v -> startActivity(new Intent(this,
                AppPreferences.preferences.getInt("live_player", 0) == 0 ? LiveActivityVlc.class : LiveActivity.class)));
        findViewById(R.id.home_series).setOnClickListener(v -> show(new SeriesFragment()));
        findViewById(R.id.home_player).setOnClickListener(v -> show(new PlayerFragment()));
        findViewById(R.id.home_account).setOnClickListener(v -> show(new UserInfoFragment()));
        findViewById(R.id.home_settings).setOnClickListener(v -> show(new UserSettingsFragment()));
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the container held, and each click creates a new
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }
}
