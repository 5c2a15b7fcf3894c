/*
 * Registers ProfileFragment with dagger.android: the binding maps ProfileFragment's class to this
 * module's subcomponent factory, which the dispatching injector calls with the fragment instance
 * to get an injector that fills its @Inject members.
 */
package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.profile.ProfileFragment;

/**
 * This module is declaring, how to create an instance of
 * {@link ProfileFragmentSubcomponent.Factory} for ProfileFragment's subcomponent.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeProfileFragment.ProfileFragmentSubcomponent.class)
abstract public class ActivityModule_ContributeProfileFragment {

    private ActivityModule_ContributeProfileFragment() {}

    @Binds
    @IntoMap
    @ClassKey(ProfileFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProfileFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProfileFragment> {}
    }
}
