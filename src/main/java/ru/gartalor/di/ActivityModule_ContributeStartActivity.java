package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.start.StartActivity;

/**
 * This module is declaring, how to create an instance of
 * {@link StartActivitySubcomponent.Factory} for StartActivity's sub component.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeStartActivity.StartActivitySubcomponent.class)
abstract public class ActivityModule_ContributeStartActivity {

    private ActivityModule_ContributeStartActivity() {}

    /**
     * Without this entry, injecting StartActivity throws at runtime because no factory matches its
     * class. The key is exact, so subclasses are not covered.
     */
    @Binds
    @IntoMap
    @ClassKey(StartActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StartActivitySubcomponent.Factory builder);

    /**
     * This interface is the actual sub component for StartActivity.
     */
    @Subcomponent
    public interface StartActivitySubcomponent extends AndroidInjector<StartActivity> {

        /**
         * create takes the StartActivity being injected.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StartActivity> {}
    }
}
