package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.auth.AuthActivity;

/**
 * This module is declaring, how to create an instance of
 * {@link AuthActivitySubcomponent.Factory} for AuthActivity's sub component.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent.class)
abstract public class ActivityModule_ContributeAuthActivity {

    private ActivityModule_ContributeAuthActivity() {}

    /**
     * Registers the factory under AuthActivity's exact class key. Lookup uses the runtime class,
     * so a subclass needs its own entry, and a second binding for this key fails the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(AuthActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AuthActivitySubcomponent.Factory builder);

    /**
     * This interface is the actual sub component for AuthActivity.
     */
    @Subcomponent
    public interface AuthActivitySubcomponent extends AndroidInjector<AuthActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AuthActivity> {}
    }
}
