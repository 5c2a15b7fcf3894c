/*
 * Extension helpers that fetch view models for a fragment through ViewModelProviders, scoped
 * either to the fragment itself or to its host activity. Most of them build through the
 * implementer's vmFactory. The init variants pass that factory, the requested class and a callback
 * to OnCreatedViewModelFactoryWrapper. One variant takes a creator lambda instead of any factory.
 * Every activity-scoped helper reads self.activity!!, so it throws NullPointerException when the
 * fragment is not attached to an activity.
 */
package ru.gartalor.ui.common

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

interface HasViewModelFactory<out SELF : Any> {
    val self: SELF
    val vmFactory: ViewModelProvider.Factory
}

inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.initFragmentViewModel(
    noinline onVmCreated: (T) -> Unit
) {
    val factory = OnCreatedViewModelFactoryWrapper(vmFactory, T::class.java, onVmCreated)
    // The returned instance is discarded; this call exists only to make the provider look up or
    // create the view model.
    ViewModelProviders.of(self, factory).get(T::class.java)
}

inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.getAndInitFragmentViewModel(
    noinline onVmCreated: (T) -> Unit
): T {
    val factory = OnCreatedViewModelFactoryWrapper(vmFactory, T::class.java, onVmCreated)
    return ViewModelProviders.of(self, factory).get(T::class.java)
}

inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.getFragmentViewModel(): T {
    return ViewModelProviders.of(self, vmFactory).get(T::class.java)
}

inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.getFragmentViewModel(
    crossinline creator: () -> T
): T {
    // This anonymous factory ignores vmFactory, and the provider calls it only when its store
    // holds no instance for T, so creator runs at most once per fragment scope.
    return ViewModelProviders.of(self, object : ViewModelProvider.Factory {
        override fun <E : ViewModel> create(modelClass: Class<E>): E {
            // This factory only knows how to build the requested T
            require(modelClass == T::class.java)
            @Suppress("UNCHECKED_CAST")
            return creator() as E
        }
    })[T::class.java]
}

fun <T : ViewModel> HasViewModelFactory<Fragment>.getFragmentViewModel(clazz: Class<T>): T {
    return ViewModelProviders.of(self, vmFactory).get(clazz)
}

inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.initActivityViewModel(
    noinline onVmCreated: (T) -> Unit
) {
    val factory = OnCreatedViewModelFactoryWrapper(vmFactory, T::class.java, onVmCreated)
    // Scoping to the activity means every fragment of that activity that asks for T gets the same
    // instance.
    ViewModelProviders.of(self.activity!!, factory).get(T::class.java)
}

/**
 * No wrapper is used here, so there is no creation callback; block runs with the view model as its
 * receiver.
 */
inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.withActivityViewModel(block: T.() -> Unit) {
    ViewModelProviders.of(self.activity!!, vmFactory).get(T::class.java).run(block)
}

inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.getAndInitActivityViewModel(
    noinline onVmCreated: (T) -> Unit
): T {
    val factory = OnCreatedViewModelFactoryWrapper(vmFactory, T::class.java, onVmCreated)
    return ViewModelProviders.of(self.activity!!, factory).get(T::class.java)
}

inline fun <reified T : ViewModel> HasViewModelFactory<Fragment>.getActivityViewModel(): T {
    return ViewModelProviders.of(self.activity!!, vmFactory).get(T::class.java)
}

fun <T : ViewModel> HasViewModelFactory<Fragment>.getActivityViewModel(clazz: Class<T>): T {
    return ViewModelProviders.of(self.activity!!, vmFactory).get(clazz)
}
