/*
 * Settings screen for changing a locally stored password, toggling run-on-startup, checking for
 * app updates and resetting the app. Views and the save, update and reset click handlers are wired
 * by UserSettingsFragment_ViewBinding, and initViews then adds the focus and checkbox listeners.
 * Reset opens a confirmation dialog directly when no password is stored, and otherwise opens a
 * password dialog first; the dialog button listeners receive this fragment and their dialog. An
 * update check posts a Volley request whose listeners hold this fragment, and downloadUpdate shows
 * a progress bar for a fixed time while DownloadController fetches the APK.
 */
package com.britetro.snaptv.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.bm.dragon.flix.R;
import com.britetro.snaptv.utils.AppPreferences;
import com.britetro.snaptv.utils.DownloadController;

import net.idik.lib.cipher.so.CipherClient;

public class UserSettingsFragment extends Fragment {
    EditText mOldPassword;
    EditText mPassword;
    EditText mConfirmPassword;
    Button mSaveButton;
    ProgressBar mLoading;
    CheckBox mRunOnStartCheckBox;

    /**
     * Created along with the fragment, so delayed tasks run on the looper of the thread that built
     * it, normally the main thread.
     */
    private Handler handler = new Handler();

    public UserSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_settings, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(v, 0);
        }
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        // The root is null because the layout becomes the dialog's content through setView rather
        // than joining an existing hierarchy.
        View dialogLayout = inflater.inflate(R.layout.dialog_enter_password, null);
        final EditText userPassword = dialogLayout.findViewById(R.id.password);
        Button enterButton = dialogLayout.findViewById(R.id.enter_password);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The listener holds the input field and the dialog, so both stay reachable after this
        // method returns.
        enterButton.setOnClickListener(new PasswordConfirmListener(this, userPassword, dialog));
    }

    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_message, null);
        Button yesButton = dialogLayout.findViewById(R.id.yes_button);
        Button cancelButton = dialogLayout.findViewById(R.id.cancel_button);
        TextView textTitle = dialogLayout.findViewById(R.id.dialog_title);
        TextView textContent = dialogLayout.findViewById(R.id.dialog_text);

        yesButton.setText(getResources().getString(R.string.reset));
        textContent.setText(getResources().getString(R.string.reset_text));
        textTitle.setText(getResources().getString(R.string.reset_app));
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        yesButton.setOnClickListener(new ResetYesClickListener(this, dialog));
        cancelButton.setOnClickListener(new ResetCancelClickListener(this, dialog));
    }

    void downloadUpdate(String url) {
        showLoading();
        // The delay is fixed and not tied to the download finishing, so the bar may disappear
        // before or after the APK arrives.
        new DownloadController(getActivity()).startApkDownload(url);
        // Hide the progress bar again after ten seconds
        handler.postDelayed(this::hideLoading, 10000);
    }

    public void checkUpdate() {
        CipherClient.url2();
        // A new request queue is created on every check; the response and error listeners both
        // hold this fragment.
        Volley.newRequestQueue(getActivity()).add(new UpdateRequest(this, Request.Method.POST, "http://update-server.example:80",
                new UpdateResponseListener(this), new UpdateErrorListener(this)));
    }

    public void onResetAppClicked() {
        // An empty or missing stored password skips the password step and opens the reset
        // confirmation directly.
        String password = AppPreferences.preferences.getString("user_password", "");
        if (password.isEmpty()) {
            showResetDialog();
        } else {
            showPasswordDialog();
        }
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    private void initViews() {
        mOldPassword.setOnFocusChangeListener(new OldPasswordFocusListener(this));
        mConfirmPassword.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        mPassword.setOnFocusChangeListener(new PasswordFocusListener(this));

        // Run-on-startup defaults to true when it has never been saved; here the checkbox only
        // mirrors the stored value.
        if (AppPreferences.preferences.getBoolean("runOnStartUp", true)) {
            mRunOnStartCheckBox.setChecked(true);
        } else {
            mRunOnStartCheckBox.setChecked(false);
        }

        mRunOnStartCheckBox.setOnClickListener(new RunOnStartClickListener(this));

        // Initial focus goes to the save button rather than to a password field.
        mSaveButton.requestFocus();
    }

    public void savePassword() {
        String password = mPassword.getText().toString();
        String confirmPassword = mConfirmPassword.getText().toString();
        String oldPassword = mOldPassword.getText().toString();

        // The old password must match the stored one exactly; with nothing stored the default is
        // empty, so the old-password field must be left blank.
        if (!AppPreferences.preferences.getString("user_password", "").equals(oldPassword)) {
            showToast(getString(R.string.wrong_old_password));
            return;
        }

        // Checks run in order and stop at the first failure: both fields non-empty, both at least
        // 5 characters, then equal. For example, "abcd"/"abcd" fails on length, "abcde"/"abcdf"
        // fails on equality, and "abcde"/"abcde" is saved.
        if (password.isEmpty() || confirmPassword.isEmpty()) {
            showToast(getString(R.string.pass_not_empty));

        } else if (password.length() < 5 || confirmPassword.length() < 5) {
            showToast(getString(R.string.pass_only_5_digits));
        } else if (!password.equals(confirmPassword)) {
            showToast(getString(R.string.pass_must_be_same));
        } else {
            showToast(getString(R.string.password_saved));
            mOldPassword.setText("");
            mPassword.setText("");
            mConfirmPassword.setText("");
            // commit writes synchronously, so the new password is in place before this method
            // returns.
            AppPreferences.editor.putString("user_password", password);
            AppPreferences.editor.commit();
        }
    }
}
