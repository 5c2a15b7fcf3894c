package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.common.BaseToolbarActivity;

/**
 * This module is declaring, how to create an instance of
 * {@link BaseToolbarActivitySubcomponent.Factory} for BaseToolbarActivity's sub component.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeBaseToolbarActivity.BaseToolbarActivitySubcomponent.class)
abstract public class ActivityModule_ContributeBaseToolbarActivity {

    private ActivityModule_ContributeBaseToolbarActivity() {}

    /**
     * Only an instance whose runtime class is exactly BaseToolbarActivity matches this key. A
     * subclass is injected through an entry keyed by its own class.
     */
    @Binds
    @IntoMap
    @ClassKey(BaseToolbarActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BaseToolbarActivitySubcomponent.Factory builder);

    /**
     * This interface is the actual sub component for BaseToolbarActivity.
     */
    @Subcomponent
    public interface BaseToolbarActivitySubcomponent extends AndroidInjector<BaseToolbarActivity> {

        /**
         * create takes the activity as the instance bound into the subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BaseToolbarActivity> {}
    }
}
