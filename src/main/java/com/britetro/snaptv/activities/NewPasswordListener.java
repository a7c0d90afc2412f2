/*
 * Click handler for the set-password dialog. The password it stores is the one every lock dialog
 * compares against.
 */
package com.britetro.snaptv.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.britetro.snaptv.utils.AppPreferences;

/** Saves the new password when both fields match; on a mismatch the dialog stays open. */
class NewPasswordListener implements View.OnClickListener {
    private final LiveActivity activity;
    private final EditText password;
    private final EditText confirmPassword;
    private final AlertDialog dialog;

    NewPasswordListener(LiveActivity activity, EditText password, EditText confirmPassword, AlertDialog dialog) {
        this.activity = activity;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String enteredPassword = password.getText().toString();
        // The comparison is exact, with no trimming, so trailing spaces must match in both fields.
        if (enteredPassword.equals(confirmPassword.getText().toString())) {
            // apply writes in the background. The stored "user_password" value is read again on
            // each unlock attempt, so it takes effect at once.
            AppPreferences.preferences.edit().putString("user_password", enteredPassword).apply();
            dialog.dismiss();
            activity.showToast("Saved");
        } else {
            activity.showToast("Doesn't match");
        }
    }
}
