/*
 * Lets EventDetailsFragment be injected: its subcomponent factory is added to the class-keyed map
 * of AndroidInjector factories, and dagger.android looks it up there when the fragment asks for
 * injection, creating a new subcomponent for each injection call.
 */
package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.event.EventDetailsFragment;

/**
 * This module is declaring, how to create an instance of
 * {@link EventDetailsFragmentSubcomponent.Factory} for EventDetailsFragment's subcomponent.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeEventDetailsFragment.EventDetailsFragmentSubcomponent.class)
abstract public class ActivityModule_ContributeEventDetailsFragment {

    private ActivityModule_ContributeEventDetailsFragment() {}

    @Binds
    @IntoMap
    @ClassKey(EventDetailsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EventDetailsFragmentSubcomponent.Factory builder);

    /**
     * Declares no modules of its own, so it only injects members and draws all its bindings from
     * the parent component.
     */
    @Subcomponent
    public interface EventDetailsFragmentSubcomponent extends AndroidInjector<EventDetailsFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EventDetailsFragment> {}
    }
}
