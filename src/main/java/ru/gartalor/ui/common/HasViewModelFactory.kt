package ru.gartalor.ui.common

import androidx.lifecycle.ViewModelProvider

interface HasViewModelFactory<out SELF : Any> {
    /**
     * The owner handed to ViewModelProviders; the extension functions scope view models to it.
     */
    val self: SELF
    val vmFactory: ViewModelProvider.Factory
}
