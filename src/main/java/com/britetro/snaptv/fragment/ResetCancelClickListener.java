/*
 * Closes the given dialog and does nothing else, so settings and the database stay as they were.
 */
package com.britetro.snaptv.fragment;

import android.app.AlertDialog;
import android.view.View;

class ResetCancelClickListener implements View.OnClickListener {
    private AlertDialog dialog;

    ResetCancelClickListener(UserSettingsFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
