/*
 * Observer for the all-categories channel list: every new list replaces what the LiveActivity's
 * channel adapter shows.
 */
package com.britetro.snaptv.activities;

import androidx.lifecycle.Observer;

import com.britetro.snaptv.models.Channel;

import java.util.List;

/** Shows the channels of every category. */
class AllChannelsObserver implements Observer<List<Channel>> {
    private final LiveActivity activity;

    AllChannelsObserver(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Channel> channels) {
        activity.channelAdapter.setChannels(channels);
    }
}
