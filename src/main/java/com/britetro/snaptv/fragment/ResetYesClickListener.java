/*
 * Wipes the app's data and restarts it. It clears every stored preference, closes and deletes the
 * "snaptv.db" database, then relaunches the app's launch activity in a fresh task.
 */
package com.britetro.snaptv.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.britetro.snaptv.QuickPlayerApp;
import com.britetro.snaptv.utils.AppPreferences;

class ResetYesClickListener implements View.OnClickListener {
    private UserSettingsFragment fragment;
    private AlertDialog dialog;

    ResetYesClickListener(UserSettingsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getActivity();
        dialog.dismiss();
        AppPreferences.editor.clear();
        AppPreferences.editor.commit();
        // Closed first, so that the app reopens an empty database, not the deleted file
        ((QuickPlayerApp) context.getApplicationContext()).getDatabase().close();
        context.deleteDatabase("snaptv.db");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK drops the current activities, so the app restarts from its
            // launch screen; with no launch intent the data is still wiped, but nothing reopens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
