/*
 * Builds property delegates that mirror single SharedPreferences keys. Each delegate reads its key
 * once when created and keeps the value in memory, so later outside changes to the key are not
 * seen. On every assignment it writes the value back with apply(). Enum delegates store ordinals,
 * with -1 meaning no value. The Boolean delegate and liveDataObservable also post values to an
 * optional MutableLiveData.
 */
package com.telmetec.commons.utils

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> liveDataObservable(initialValue: T,
                           liveData: MutableLiveData<T>?,
                           onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit): ReadWriteProperty<Any?, T> =
        object : ObservableProperty<T>(initialValue) {

            // Posts the starting value before any assignment; postValue delivers it to observers
            // later, on the main thread.
            init {
                liveData?.postValue(initialValue)
            }

            // Runs after every assignment, even when the new value equals the old one, so the
            // callback and the post also fire for repeated values.
            override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
                onChange(property, oldValue, newValue)
                liveData?.postValue(newValue)
            }
        }

fun SharedPreferences.stringProperty(key: String,
                                     defaultValue: String = ""
): ReadWriteProperty<Any, String> {

    return Delegates.observable(
            initialValue = this.getString(key, defaultValue)!!,
            onChange = { _, _, value ->
                this.edit().putString(key, value).apply()
            })
}

fun SharedPreferences.booleanProperty(key: String,
                                      defaultValue: Boolean = false,
                                      liveData: MutableLiveData<Boolean>? = null
): ReadWriteProperty<Any, Boolean> {
    // Posting the loaded value here lets LiveData observers receive it before the first
    // assignment.
    val initialValue = this.getBoolean(key, defaultValue).also {
        liveData?.postValue(it)
    }

    return Delegates.observable(
            initialValue = initialValue,
            onChange = { _, _, value ->
                this.edit().putBoolean(key, value).apply()
                liveData?.postValue(value)
            })
}

fun SharedPreferences.longProperty(key: String,
                                   defaultValue: Long = 0L
): ReadWriteProperty<Any, Long> {

    return Delegates.observable(
            initialValue = this.getLong(key, defaultValue),
            onChange = { _, _, value ->
                this.edit().putLong(key, value).apply()
            })
}

fun SharedPreferences.stringSetProperty(key: String,
                                        defaultValue: Set<String> = emptySet()
): ReadWriteProperty<Any, Set<String>> {

    return Delegates.observable(
            initialValue = this.getStringSet(key, defaultValue) ?: defaultValue,
            onChange = { _, _, value ->
                this.edit().putStringSet(key, value).apply()
            })
}

/**
 * Long sets are stored as string sets: {3, 42} is written as {"3", "42"} and parsed back with
 * toLong when the delegate is created.
 */
fun SharedPreferences.longSetProperty(key: String, defaultValue: Set<Long> = emptySet()) =
        Delegates.observable(
                initialValue = this.getStringSet(key, null)?.map { it.toLong() }?.toSet()
                        ?: defaultValue,
                onChange = { _, _, value ->
                    this.edit().putStringSet(key, value.map { it.toString() }.toSet()).apply()
                })

// A null value is stored as ordinal -1.
inline fun <reified T : Enum<T>> SharedPreferences.nullableEnumProperty(key: String, defaultValue: T? = null): ReadWriteProperty<Any, T?> {
    // With three constants, a stored -1 or a missing key gives defaultValue, a stored 1 gives the
    // second constant, and a stored 5 gives null rather than defaultValue.
    val initialValue: T? = this.getInt(key, -1).let {
        if (it >= 0) enumValues<T>().getOrNull(it) else defaultValue
    }
    return Delegates.observable(
            initialValue = initialValue,
            onChange = { _, _, value ->
                this.edit().putInt(key, value?.ordinal ?: -1).apply()
            })
}

inline fun <reified T : Enum<T>> SharedPreferences.enumProperty(key: String, defaultValue: T): ReadWriteProperty<Any, T> {
    // An ordinal past the last constant yields null, which the !! below turns into a
    // NullPointerException.
    val initialValue: T = this.getInt(key, -1).let {
        if (it >= 0) enumValues<T>().getOrNull(it) else defaultValue
    }!!
    return Delegates.observable(
            initialValue = initialValue,
            onChange = { _, _, value ->
                this.edit().putInt(key, value.ordinal).apply()
            })
}

inline fun <reified T : Enum<T>> SharedPreferences.enumProperty(key: String, defaultValue: T, noinline valueChangedListener: (T) -> Unit): ReadWriteProperty<Any, T> {
    val initialValue: T = this.getInt(key, -1).let {
        if (it >= 0) enumValues<T>().getOrNull(it) else defaultValue
    }!!
    // The key is rewritten on every assignment, but valueChangedListener runs only when the
    // constant changes, and never for the initial value.
    return Delegates.observable(
            initialValue = initialValue,
            onChange = { _, old, value ->
                this.edit().putInt(key, value.ordinal).apply()
                if (old != value)
                    valueChangedListener(value)
            })
}

/**
 * Reads a key's enum without creating a delegate, using the same ordinal rules as
 * nullableEnumProperty.
 */
inline fun <reified T : Enum<T>> SharedPreferences.initialEnumValue(key: String, defaultValue: T?): T? {
    return this.getInt(key, -1).let {
        if (it >= 0) enumValues<T>().getOrNull(it) else defaultValue
    }
}
