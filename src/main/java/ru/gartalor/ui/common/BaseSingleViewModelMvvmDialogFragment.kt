/*
 * Dialog base bound to one view model: while started, its messages stream is shown as toasts in
 * the host activity, and the subscription ends at onStop.
 */
package ru.gartalor.ui.common

import io.reactivex.rxkotlin.addTo
import ru.gartalor.ui.utils.MessageUtil

abstract class BaseSingleViewModelMvvmDialogFragment<T : BaseViewModelContract> : BaseMvvmDialogFragment() {

    abstract protected val viewModel: T

    override fun onStart() {
        super.onStart()

        with(MessageUtil) {
            subscribeToToastMessages(viewModel.messages, activity!!)
                    .addTo(startStopDisposables)
        }
    }
}
