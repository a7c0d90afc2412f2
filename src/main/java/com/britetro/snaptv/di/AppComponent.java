/*
 * Dagger root component: injects the app, builds the screens' injectors from ScreensModule and
 * holds the @Singleton database, API service and executor from AppModule.
 */
package com.britetro.snaptv.di;

import com.britetro.snaptv.QuickPlayerApp;
import com.britetro.snaptv.factory.ViewModelFactory;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, AppModule.class, ScreensModule.class})
public interface AppComponent extends AndroidInjector<QuickPlayerApp> {

    // The factory that the screens get injected
    ViewModelFactory viewModelFactory();

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance QuickPlayerApp app);
    }
}
