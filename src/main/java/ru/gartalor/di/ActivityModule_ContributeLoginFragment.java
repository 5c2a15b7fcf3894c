/*
 * Registers LoginFragment with dagger.android: the binding files this module's subcomponent
 * factory under the LoginFragment class key, so a dispatching injector can build a LoginFragment
 * subcomponent and fill the fragment's @Inject members.
 */
package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.auth.login.LoginFragment;

/**
 * This module is declaring, how to create an instance of
 * {@link LoginFragmentSubcomponent.Factory} for LoginFragment's subcomponent.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent.class)
abstract public class ActivityModule_ContributeLoginFragment {

    /**
     * The class only carries abstract binding declarations, so it is never instantiated.
     */
    private ActivityModule_ContributeLoginFragment() {}

    @Binds
    @IntoMap
    @ClassKey(LoginFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginFragment> {}
    }
}
