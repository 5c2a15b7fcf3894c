/*
 * Declares the Android screens that Dagger may inject, each through its own generated
 * subcomponent. Every contributing method yields an injector keyed by the exact class it returns.
 * The app component installs this module, and the screens then call that injector when they are
 * created.
 */
package ru.gartalor.di

import dagger.Module
import dagger.android.ContributesAndroidInjector

import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment
import ru.gartalor.ui.common.BaseSingleFragmentActivity
import ru.gartalor.ui.common.BaseToolbarActivity
import ru.gartalor.ui.event.EventDetailsActivity
import ru.gartalor.ui.event.EventDetailsFragment
import ru.gartalor.ui.main.MainActivity
import ru.gartalor.ui.profile.ProfileFragment
import ru.gartalor.ui.scan.barcode.ScanBarcodeActivity
import ru.gartalor.ui.start.StartActivity

@Module
abstract class ActivityModule {

    @ContributesAndroidInjector
    abstract fun contributeMainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun contributeAuthActivity(): AuthActivity

    @ContributesAndroidInjector
    abstract fun contributeStartActivity(): StartActivity

    /**
     * A base class gets its own injector here, which is used only when the runtime class is this
     * base class itself.
     */
    @ContributesAndroidInjector
    abstract fun contributeBaseToolbarActivity(): BaseToolbarActivity

    @ContributesAndroidInjector
    abstract fun contributeBaseSingleFragmentActivity(): BaseSingleFragmentActivity

    /**
     * Fragments are contributed at this same level, not nested under an activity's subcomponent,
     * so they see only the app-wide bindings.
     */
    @ContributesAndroidInjector
    abstract fun contributeLoginFragment(): LoginFragment

    @ContributesAndroidInjector
    abstract fun contributeProfileFragment(): ProfileFragment

    @ContributesAndroidInjector
    abstract fun contributeEventDetailsActivity(): EventDetailsActivity

    @ContributesAndroidInjector
    abstract fun contributeEventDetailsFragment(): EventDetailsFragment

    @ContributesAndroidInjector
    abstract fun contributeScanBarcodeActivity(): ScanBarcodeActivity

}
