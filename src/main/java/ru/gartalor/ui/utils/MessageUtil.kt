/*
 * Shows each incoming UiMessage as a long Toast on the main thread. Text messages and
 * string-resource messages are both handled, and any other subtype is ignored. The caller must
 * keep the returned Disposable and dispose it to stop.
 */
package ru.gartalor.ui.utils

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import ru.gartalor.ui.common.UiMessage

object MessageUtil {
    fun subscribeToToastMessages(
        messages: Observable<UiMessage>,
        fragmentActivity: FragmentActivity
    ): Disposable {
        return messages.observeOn(AndroidSchedulers.mainThread())
            .subscribe { msg ->
                if (msg is UiMessage.StringUiMessage)
                    Toast.makeText(fragmentActivity, msg.string, Toast.LENGTH_LONG).show()
                else if (msg is UiMessage.ResUiMessage)
                    Toast.makeText(fragmentActivity, msg.stringRes, Toast.LENGTH_LONG).show()
            }
    }
}
