/*
 * Saves the run-on-start checkbox state under "runOnStartUp" on each click; BootCompletedReceiver
 * reads that key and treats a missing value as true.
 */
package com.britetro.snaptv.fragment;

import android.view.View;

import com.britetro.snaptv.utils.AppPreferences;

class RunOnStartClickListener implements View.OnClickListener {
    private UserSettingsFragment fragment;

    RunOnStartClickListener(UserSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.editor.putBoolean("runOnStartUp", fragment.mRunOnStartCheckBox.isChecked());
        AppPreferences.editor.commit();
    }
}
