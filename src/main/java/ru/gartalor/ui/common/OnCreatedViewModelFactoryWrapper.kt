/*
 * Delegates creation to the wrapped factory and hands the new model to onCreated only when it is a
 * vmClass instance, then returns it.
 */
package ru.gartalor.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class OnCreatedViewModelFactoryWrapper<VM : ViewModel>(
    val wrapped: ViewModelProvider.Factory,
    val vmClass: Class<VM>,
    val onCreated: (VM) -> Unit
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model = wrapped.create(modelClass)
        if (vmClass.isInstance(model)) {
            onCreated(model as VM)
        }
        return model
    }
}
