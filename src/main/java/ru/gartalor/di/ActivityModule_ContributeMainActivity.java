/*
 * Registers MainActivity with dagger.android by placing its subcomponent factory into the
 * class-keyed map of AndroidInjector factories; injecting a MainActivity then goes through that
 * factory to a fresh subcomponent.
 */
package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.main.MainActivity;

/**
 * This module is declaring, how to create an instance of
 * {@link MainActivitySubcomponent.Factory} for MainActivity's subcomponent.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeMainActivity.MainActivitySubcomponent.class)
abstract public class ActivityModule_ContributeMainActivity {

    private ActivityModule_ContributeMainActivity() {}

    /**
     * If another module contributed the same MainActivity key, the map binding would be rejected
     * when the graph is built.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {}
    }
}
