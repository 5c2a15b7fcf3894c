/*
 * Messages for the UI, each with a MessageType and text given either as a CharSequence or as a
 * string resource id. The factory functions set the type to SUCCESS or ERROR.
 */
package ru.gartalor.ui.common

import androidx.annotation.StringRes

sealed class UiMessage(open val type: MessageType) {

    class StringUiMessage(override val type: MessageType, val string: CharSequence) : UiMessage(type)

    class ResUiMessage(override val type: MessageType, @StringRes val stringRes: Int) : UiMessage(type)

    companion object {

        fun success(@StringRes stringRes: Int) = ResUiMessage(MessageType.SUCCESS, stringRes)

        fun success(string: CharSequence) =
            StringUiMessage(MessageType.SUCCESS, string)

        fun error(string: CharSequence): StringUiMessage =
            StringUiMessage(MessageType.ERROR, string)

        fun error(@StringRes stringRes: Int): ResUiMessage =
            ResUiMessage(MessageType.ERROR, stringRes)
    }
}
