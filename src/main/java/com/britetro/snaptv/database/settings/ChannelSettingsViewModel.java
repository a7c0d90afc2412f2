/*
 * Saves settings rows off the main thread through the shared executor; the category and channel
 * view models read them at their next load.
 */
package com.britetro.snaptv.database.settings;

import androidx.lifecycle.ViewModel;

import com.britetro.snaptv.models.ChannelSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class ChannelSettingsViewModel extends ViewModel {
    private final ChannelSettingsDao settingsDao;
    private final Executor executor;

    public ChannelSettingsViewModel(ChannelSettingsDao settingsDao, Executor executor) {
        this.settingsDao = settingsDao;
        this.executor = executor;
    }

    public void updateSetting(ChannelSettings settings) {
        updateSettings(Collections.singletonList(settings));
    }

    public void updateSettings(List<ChannelSettings> settings) {
        // Copied so that changes the caller makes to its list after this call don't alter the
        // write.
        List<ChannelSettings> copy = new ArrayList<>(settings);
        executor.execute(() -> settingsDao.insertAll(copy));
    }
}
