/*
 * Click handler for the password dialog shown before playing a locked channel. It holds the
 * channel and its list position so the playback state can be set once the entry matches.
 */
package com.britetro.snaptv.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.utils.AppPreferences;

/**
 * Plays the locked channel at position when the password matches; a wrong one keeps it shut. It
 * plays the channel directly: selectChannel would ask again, as the channel stays locked.
 */
class ChannelIndexPasswordListener implements View.OnClickListener {
    private final LiveActivity activity;
    private final EditText password;
    private final Channel channel;
    private final int position;
    private final AlertDialog dialog;

    ChannelIndexPasswordListener(LiveActivity activity, EditText password, Channel channel, int position, AlertDialog dialog) {
        this.activity = activity;
        this.password = password;
        this.channel = channel;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The entry is compared exactly, with no trimming, against the "user_password" preference
        // that NewPasswordListener saves.
        if (password.getText().toString().equals(AppPreferences.preferences.getString("user_password", ""))) {
            // The selected index is updated along with playback, the details panel and the menu,
            // so the list and the playing channel stay in step.
            activity.selectedChannelIndex = position;
            activity.playChannel(channel);
            activity.showChannelDetails(position);
            activity.hideMenu();
            activity.channelNumberInput = "";
            // onSelectionChanged runs after every selection field is set. The dialog closes only
            // on success.
            activity.onSelectionChanged();
            dialog.dismiss();
        } else {
            activity.showToast("Invalid Details");
        }
    }
}
