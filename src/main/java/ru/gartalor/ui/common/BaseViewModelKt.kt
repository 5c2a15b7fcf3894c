@file:JvmName("BaseViewModelKt")

package ru.gartalor.ui.common

import io.reactivex.disposables.Disposable

/**
 * This lets code outside the class tie a subscription to a view model's disposables.
 */
fun Disposable.bindToMainLifecycle(baseViewModel: BaseViewModelContract) {
    baseViewModel.disposables.add(this)

}
