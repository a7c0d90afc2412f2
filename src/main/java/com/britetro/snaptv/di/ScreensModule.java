/*
 * Registers the screens whose fields dagger-android fills in.
 */
package com.britetro.snaptv.di;

import com.britetro.snaptv.activities.LiveActivity;
import com.britetro.snaptv.activities.LiveActivityVlc;
import com.britetro.snaptv.fragment.SeriesFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * The screens that dagger-android injects (AndroidInjection / AndroidSupportInjection), each
 * with its {@code @ContributesAndroidInjector} entry.
 */
@Module
public abstract class ScreensModule {

    /**
     * Each entry makes a subcomponent of AppComponent, so the screen can receive its singletons,
     * such as the ViewModelFactory.
     */
    @ContributesAndroidInjector
    abstract SeriesFragment seriesFragment();

    @ContributesAndroidInjector
    abstract LiveActivity liveActivity();

    @ContributesAndroidInjector
    abstract LiveActivityVlc liveActivityVlc();
}
