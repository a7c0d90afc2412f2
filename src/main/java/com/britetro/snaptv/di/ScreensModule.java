package com.britetro.snaptv.di;

import dagger.Module;

/**
 * The screens that dagger-android injects (AndroidInjection / AndroidSupportInjection): each
 * screen's issue adds its {@code @ContributesAndroidInjector} entry here.
 */
@Module
public abstract class ScreensModule {
}
