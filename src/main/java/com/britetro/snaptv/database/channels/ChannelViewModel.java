/*
 * Loads live channels from the portal, overlays each channel's saved position, favourite and lock
 * flags, stores them and posts them. Two LiveData keep the unfiltered list apart from the list of
 * one category, so a category load never replaces what observers of getAllChannels see. Both loads
 * go through load, which PortalCallback finishes on the shared executor.
 */
package com.britetro.snaptv.database.channels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.PortalCallback;
import com.britetro.snaptv.database.settings.ChannelSettingsDao;
import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.models.ChannelSettings;
import com.britetro.snaptv.utils.PortalApi;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class ChannelViewModel extends ViewModel {
    private final ApiService apiService;
    private final ChannelDao channelDao;
    private final ChannelSettingsDao settingsDao;
    private final Executor executor;
    private final MutableLiveData<List<Channel>> allChannels = new MutableLiveData<>();
    /**
     * Each category load overwrites the previous one; only the reply that arrives last is kept.
     */
    private final MutableLiveData<List<Channel>> categoryChannels = new MutableLiveData<>();

    public ChannelViewModel(ApiService apiService, ChannelDao channelDao, ChannelSettingsDao settingsDao, Executor executor) {
        this.apiService = apiService;
        this.channelDao = channelDao;
        this.settingsDao = settingsDao;
        this.executor = executor;
    }

    public void loadAllChannels() {
        load(null, allChannels);
    }

    public LiveData<List<Channel>> getAllChannels() {
        return allChannels;
    }

    public void loadChannelsByCategory(String categoryId) {
        load(categoryId, categoryChannels);
    }

    public LiveData<List<Channel>> getCategoryChannels() {
        return categoryChannels;
    }

    public void updateChannel(Channel channel) {
        // Queued on the executor, so it writes after any work already queued; the channel's fields
        // are read when the task runs, not when it is queued.
        executor.execute(() -> channelDao.insertAll(Collections.singletonList(channel)));
    }

    private void load(String categoryId, MutableLiveData<List<Channel>> target) {
        apiService.getLiveStreams(PortalApi.actionParams("get_live_streams"), categoryId)
                .enqueue(new PortalCallback<>(target, executor, this::applySettings));
    }

    private List<Channel> applySettings(List<Channel> channels) {
        for (Channel channel : channels) {
            // Settings are keyed by the stream id as text under type 1, apart from the category
            // rows read under type 2.
            ChannelSettings settings = settingsDao.get(channel.getStreamId().toString(), 1);
            // Without a setting the channel keeps whatever the portal reply gave for these fields.
            if (settings != null) {
                channel.setPosition(settings.getPosition());
                channel.setFavorite(settings.isFavorite());
                channel.setLocked(settings.isLocked());
            }
        }
        // Runs on the executor thread, where Room accepts the write.
        channelDao.insertAll(channels);
        return channels;
    }
}
