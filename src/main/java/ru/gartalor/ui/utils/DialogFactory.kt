/*
 * Builds AlertDialog builders that show a list of tappable options. The string-array overload
 * wraps each entry as a DialogOption. The vararg overload drops inactive options and resolves the
 * remaining texts. The last overload attaches those texts and a click listener to a new builder.
 * Because a click index refers to the filtered list, each position lines up with the option
 * actually shown.
 */
package ru.gartalor.ui.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import ru.gartalor.ui.common.TextResource
import ru.gartalor.ui.common.getString

object DialogFactory {

    fun buildOptionsDialog(
        context: Context,
        title: Int,
        optionsResId: Int,
        onItemSelected: (index: Int, option: String) -> Unit,
    ): AlertDialog.Builder? {
        return context.resources.getStringArray(optionsResId).mapIndexed { index, option ->
            DialogOption(
                text = TextResource.string(option),
                activeIf = true,
                onClick = {
                    onItemSelected(index, option)
                }
            )
        }.let {
            buildOptionsDialog(context, *it.toTypedArray())
        }?.setTitle(title)
    }

    fun buildOptionsDialog(
        context: Context,
        vararg options: DialogOption
    ): AlertDialog.Builder? {
        val activeOptions = options.filter(DialogOption::activeIf)

        // Returns null when no option is active, so an empty list yields no builder, and the first
        // overload then skips setTitle as well.
        return activeOptions
            .map { option -> context.getString(option.text) }
            .toTypedArray()
            .takeIf(Array<CharSequence>::isNotEmpty)
            ?.let { optionTexts ->
                buildOptionsDialog(context, optionTexts) { _, which ->
                    activeOptions[which].onClick()
                }
            }
    }

    fun buildOptionsDialog(
        context: Context,
        items: Array<CharSequence>,
        onClickListener: DialogInterface.OnClickListener
    ): AlertDialog.Builder =
        AlertDialog.Builder(context).setItems(items, onClickListener)

    data class DialogOption(
        val text: TextResource,
        val activeIf: Boolean = true,
        val onClick: () -> Unit
    )
}
