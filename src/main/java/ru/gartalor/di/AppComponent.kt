/*
 * Root Dagger graph that injects the App instance and supplies every module's bindings.
 */
package ru.gartalor.di

import android.content.Context

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

import ru.gartalor.App
import ru.gartalor.ui.common.UiSingletonAccess

@Singleton
@Component(
    modules = [
        AppModule::class,
        ActivityModule::class,
        ServiceModule::class,
        BroadcastReceiverModule::class,
        AndroidInjectionModule::class,
        AndroidSupportInjectionModule::class
    ]
)
interface AppComponent : AndroidInjector<App> {
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<App>() {
        @BindsInstance
        abstract fun appContext(appContext: Context): Builder
        abstract override fun build(): AppComponent
    }

    /**
     * Calling this makes Dagger create, or return the cached, UiSingletonAccess from this graph.
     */
    fun ensureLoadedUiSingletonAccess(): UiSingletonAccess
}
