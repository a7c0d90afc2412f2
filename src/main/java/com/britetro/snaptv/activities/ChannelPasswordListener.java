/*
 * Click handler for the password dialog that unlocks a channel, so later selections of that
 * channel need no password.
 */
package com.britetro.snaptv.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.utils.AppPreferences;

/** Unlocks the channel when the password matches; a wrong one keeps the dialog open. */
class ChannelPasswordListener implements View.OnClickListener {
    private final LiveActivity activity;
    private final EditText password;
    private final Channel channel;
    private final AlertDialog dialog;

    ChannelPasswordListener(LiveActivity activity, EditText password, Channel channel, AlertDialog dialog) {
        this.activity = activity;
        this.password = password;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (password.getText().toString().equals(AppPreferences.preferences.getString("user_password", ""))) {
            // The unlocked flag is set on this object and then saved through the activity; only a
            // matching entry clears it. The comparison is exact, against the "user_password"
            // preference.
            channel.setLocked(false);
            activity.saveChannel(channel);
            dialog.dismiss();
        } else {
            activity.showToast("Invalid Details");
        }
    }
}
