package ru.gartalor.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.gartalor.ui.scan.barcode.ScanBarcodeActivity;

/**
 * This module is declaring, how to create an instance of
 * {@link ScanBarcodeActivitySubcomponent.Factory} for ScanBarcodeActivity's sub component.
 */
@dagger.Module(subcomponents = ActivityModule_ContributeScanBarcodeActivity.ScanBarcodeActivitySubcomponent.class)
abstract public class ActivityModule_ContributeScanBarcodeActivity {

    private ActivityModule_ContributeScanBarcodeActivity() {}

    /**
     * Registers under ScanBarcodeActivity's class. Keys must be unique across all included
     * modules, so binding this class twice is rejected when the graph is built.
     */
    @Binds
    @IntoMap
    @ClassKey(ScanBarcodeActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScanBarcodeActivitySubcomponent.Factory builder);

    /**
     * This interface is the actual sub component for ScanBarcodeActivity.
     */
    @Subcomponent
    public interface ScanBarcodeActivitySubcomponent extends AndroidInjector<ScanBarcodeActivity> {

        /**
         * create takes the activity as the bound instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScanBarcodeActivity> {}
    }
}
