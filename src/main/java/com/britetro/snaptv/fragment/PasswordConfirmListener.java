/*
 * Checks the text typed into the password dialog against the value stored under "user_password".
 * On a match it closes that dialog and asks UserSettingsFragment to show its reset dialog;
 * otherwise it shows a wrong-password toast.
 */
package com.britetro.snaptv.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.utils.AppPreferences;

class PasswordConfirmListener implements View.OnClickListener {
    private UserSettingsFragment fragment;
    private EditText userPassword;
    private AlertDialog dialog;

    PasswordConfirmListener(UserSettingsFragment fragment, EditText userPassword, AlertDialog dialog) {
        this.fragment = fragment;
        this.userPassword = userPassword;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A mismatch leaves the dialog open, so the user can try again.
        if (AppPreferences.preferences.getString("user_password", "").equals(userPassword.getText().toString())) {
            dialog.dismiss();
            fragment.showResetDialog();
        } else {
            fragment.showToast(fragment.getString(R.string.wrong_password));
        }
    }
}
