/*
 * Lets EventDetailsActivity be injected: its subcomponent factory joins the map of AndroidInjector
 * factories, keyed by the activity's class, from which dagger.android picks a factory when that
 * activity asks to be injected.
 */
package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.event.EventDetailsActivity;

/**
 * This module is declaring, how to create an instance of
 * {@link EventDetailsActivitySubcomponent.Factory} for EventDetailsActivity's sub component.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeEventDetailsActivity.EventDetailsActivitySubcomponent.class)
abstract public class ActivityModule_ContributeEventDetailsActivity {

    private ActivityModule_ContributeEventDetailsActivity() {}

    /**
     * dagger.android looks entries up by the instance's exact runtime class, so a subclass of
     * EventDetailsActivity would need its own entry.
     */
    @Binds
    @IntoMap
    @ClassKey(EventDetailsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EventDetailsActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface EventDetailsActivitySubcomponent extends AndroidInjector<EventDetailsActivity> {

        /**
         * Receives the activity instance and returns an injector tied to that one instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EventDetailsActivity> {}
    }
}
