package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.common.BaseSingleFragmentActivity;

/**
 * This module is declaring, how to create an instance of
 * {@link BaseSingleFragmentActivitySubcomponent.Factory} for BaseSingleFragmentActivity's sub component.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeBaseSingleFragmentActivity.BaseSingleFragmentActivitySubcomponent.class)
abstract public class ActivityModule_ContributeBaseSingleFragmentActivity {

    private ActivityModule_ContributeBaseSingleFragmentActivity() {}

    /**
     * Keyed to BaseSingleFragmentActivity itself. Subclasses are looked up by their own class, so
     * this entry serves only instances whose runtime class is exactly this one.
     */
    @Binds
    @IntoMap
    @ClassKey(BaseSingleFragmentActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BaseSingleFragmentActivitySubcomponent.Factory builder);

    /**
     * This interface is the actual sub component for BaseSingleFragmentActivity.
     */
    @Subcomponent
    public interface BaseSingleFragmentActivitySubcomponent extends AndroidInjector<BaseSingleFragmentActivity> {

        /**
         * create receives the activity instance, and the returned subcomponent's inject call fills
         * its fields.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BaseSingleFragmentActivity> {}
    }
}
