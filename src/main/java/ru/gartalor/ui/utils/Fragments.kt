/*
 * Extension helpers that put values into a Fragment's arguments Bundle and read them back, plus
 * small resource, toast and navigation helpers. Values go in through the withArguments overloads,
 * each of which returns the same fragment so calls chain after construction. They come out through
 * typed getters or through Bundle property delegation keyed by the Kotlin property name. The main
 * parcelable setter and both getters share one private key, so the setter must run before either
 * getter reads it.
 */
package ru.gartalor.ui.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import com.telmetec.commons.utils.Either
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import ru.gartalor.ui.common.BaseMvvmFragmentContract
import ru.gartalor.ui.common.BaseViewModelContract
import kotlin.reflect.KProperty

/**
 * A missing key or absent arguments gives null; because T is reified, a stored value of another
 * type throws ClassCastException at this cast.
 */
inline fun <reified T : Serializable> Fragment.getSerializableArgument(name: String): T? =
        arguments?.getSerializable(name) as T?

inline fun <T : Fragment> T.withArguments(hasBundle: HasBundle) = apply {
    // Replaces any existing arguments instead of merging into them.
    arguments = hasBundle.bundle
}

inline fun <T : Fragment, E : HasBundle> T.withArguments(
        argsFactory: (Bundle) -> E,
        block: E.() -> Unit
) = apply {
    // Builds a fresh Bundle, wraps it with argsFactory and fills it through block, so any earlier
    // arguments are dropped.
    arguments = argsFactory(Bundle()).apply(block).bundle
}

inline fun <T : Fragment> T.withArguments(block: (Bundle) -> Unit) = apply {
    // Reuses existing arguments so repeated calls add keys; the assignment is needed when a new
    // Bundle was created.
    val args = arguments ?: Bundle()
    block(args)
    arguments = args
}

inline fun <T : Fragment> T.withArguments(bundle: Bundle) = apply {
    arguments = bundle
}

const val KEY_VIEW_MODEL_PARAMETER = "KEY_MAIN_VIEW_MODEL_PARAMETER"

private const val KEY_MAIN_PARCELABLE_FRAGMENT_ARGUMENT = "KEY_MAIN_PARCELABLE_ARGUMENT"

/**
 * Goes through the merging overload, so other arguments already set are kept.
 */
fun <T: Fragment> T.withMainParcelableArgument(argument: Parcelable) = withArguments {
    it.putParcelable(KEY_MAIN_PARCELABLE_FRAGMENT_ARGUMENT, argument)
}

fun <E: Parcelable> Fragment.getMainParcelableArgumentNullable() = arguments?.getParcelable<E>(
        KEY_MAIN_PARCELABLE_FRAGMENT_ARGUMENT)

/**
 * Throws NullPointerException when the fragment has no arguments or the key is absent.
 */
fun <E: Parcelable> Fragment.getMainParcelableArgument() = arguments!!.getParcelable<E>(
        KEY_MAIN_PARCELABLE_FRAGMENT_ARGUMENT)!!

/**
 * Backs `val x: T by bundle` with the key equal to the property name; a missing Int or Long reads
 * as 0, while a missing String or Serializable gives null and fails the cast when T is non-null.
 */
inline operator fun <reified T> Bundle.getValue(thisRef: Any?, property: KProperty<*>): T {
    return when (T::class) {
        String::class -> getString(property.name)
        Int::class -> getInt(property.name)
        Long::class -> getLong(property.name)
        else -> {
            if (Serializable::class.java.isAssignableFrom(T::class.java)) {
                getSerializable(property.name)
            } else {
                throw UnsupportedOperationException("getValue Unsupported argument class ${T::class}")
            }
        }
    } as T
}

/**
 * Mirrors getValue, so a delegated var writes under its property name with the same type rules.
 */
inline operator fun <reified T> Bundle.setValue(
        any: Any?,
        property: KProperty<*>,
        value: T
) = when (T::class) {
    String::class -> putString(property.name, value as String)
    Int::class -> putInt(property.name, value as Int)
    Long::class -> putLong(property.name, value as Long)
    else -> {
        if (Serializable::class.java.isAssignableFrom(T::class.java)) {
            putSerializable(property.name, value as Serializable)
        } else {
            throw UnsupportedOperationException("setValue Unsupported argument class ${T::class}")
        }
    }
}

/**
 * Throws when the fragment is not attached to an activity.
 */
fun Fragment.getDimenPx(@DimenRes dimen: Int) = activity!!.resources.getDimensionPixelSize(dimen)

fun getColor(fragment: Fragment, @ColorRes curBgColor: Int) = fragment.activity!!.resources.getColor(curBgColor)

fun Fragment.getStringArgument(name: String): String = arguments?.getString(name)!!

/**
 * The fallback Bundle is not attached to the fragment, so writes made inside creator are lost.
 */
inline fun <T> Fragment.arguments(creator: (Bundle) -> T) = creator(arguments ?: Bundle())

/**
 * Subscribes to each view model's messages and adds every subscription to viewDisposables.
 */
fun BaseMvvmFragmentContract<Fragment>.subscribeToToastMessages(vararg viewModels: BaseViewModelContract) =
        viewModels.forEach { viewModel ->
            MessageUtil.subscribeToToastMessages(viewModel.messages, self.requireActivity()).addTo(viewDisposables)
        }

fun Either<Activity, Fragment>.startActivityForResult(intent: Intent, requestCode: Int) {
    when (this) {
        is Either.Left<Activity> -> value.startActivityForResult(intent, requestCode)
        is Either.Right<Fragment> -> value.startActivityForResult(intent, requestCode)
    }
}
