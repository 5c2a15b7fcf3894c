/*
 * Builds view models from Dagger's map of providers. The map is keyed by class, and one shared
 * instance serves the whole app.
 */
package ru.gartalor.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class InjectingViewModelFactory @Inject constructor(
    private val viewModelProviders: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match is tried first.
        var creator: Provider<ViewModel>? = viewModelProviders[modelClass]
        if (creator == null) {
            // The fallback takes the first key that is a subclass of the requested class, in map
            // order. For example, asking for a base class returns its registered implementation.
            for ((key, value) in viewModelProviders) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) throw RuntimeException("No provider for modelClass $modelClass")
        // Each call to get may produce a new instance, depending on how the provider is scoped.
        return creator.get() as T
    }
}
