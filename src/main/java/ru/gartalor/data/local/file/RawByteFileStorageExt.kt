/*
 * Stores and loads Moshi JSON through RawByteFileStorage by id. The bytes are converted with the
 * default charset both ways, so reads and writes must agree on it. The property delegates load the
 * stored value once, when they are created. Each later assignment writes JSON with putNow, or
 * calls clearNow when the value is null. The save and read helpers do the same work as single
 * calls, outside any property.
 */
package ru.gartalor.data.local.file

import com.squareup.moshi.Types
import ru.gartalor.utils.MoshiUtils
import java.nio.charset.Charset
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

inline fun <reified T : Any> RawByteFileStorage.nullableJsonObject(
    fileId: String,
    noinline valueChangedListener: ((T?) -> Unit)
): ReadWriteProperty<Any?, T?> {
    // This read happens only when the delegate is created. File changes made later through other
    // paths are not seen by the property.
    val nowValue = getNow(fileId).toNullable()
    val initialValue = if (nowValue == null) null else {
        MoshiUtils.moshi.adapter(T::class.java).fromJson(String(nowValue, Charset.defaultCharset()))
    }

    // The observer runs after every assignment, so the file is rewritten even when the same value
    // is assigned again.
    return Delegates.observable(initialValue) { _, oldValue, newValue ->
        if (newValue != null) {
            val adapter = MoshiUtils.moshi.adapter(T::class.java)
            val json = adapter.toJson(newValue).toByteArray(Charset.defaultCharset())
            putNow(fileId, json)
        } else {
            clearNow(fileId)
        }
        // The comparison uses equals. A data class holding equal fields therefore does not notify,
        // although it is still written to the file.
        if (oldValue != newValue) {
            valueChangedListener(newValue)
        }
    }
}

/**
 * Same as the overload above, but with no change listener.
 */
inline fun <reified T : Any> RawByteFileStorage.nullableJsonObject(
    fileId: String
): ReadWriteProperty<Any?, T?> {
    val nowValue = getNow(fileId).toNullable()
    val initialValue = if (nowValue == null) null else {
        MoshiUtils.moshi.adapter(T::class.java).fromJson(String(nowValue, Charset.defaultCharset()))
    }

    return Delegates.observable(initialValue) { _, _, newValue ->
        if (newValue != null) {
            val adapter = MoshiUtils.moshi.adapter(T::class.java)
            val json = adapter.toJson(newValue).toByteArray(Charset.defaultCharset())
            putNow(fileId, json)
        } else {
            clearNow(fileId)
        }
    }
}

inline fun <reified T : Any> RawByteFileStorage.nullableJsonList(
    fileId: String
): ReadWriteProperty<Any?, List<T>?> {
    val nowValue = getNow(fileId).toNullable()
    val initialValue = if (nowValue == null) null else {
        val json = String(nowValue, Charset.defaultCharset())
        // The element type must be given explicitly, because List<T> is erased at runtime. An
        // adapter built for T alone would not parse a JSON array.
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        val adapter = MoshiUtils.moshi.adapter<List<T>>(type)
        adapter.fromJson(json)
    }

    return Delegates.observable(initialValue) { _, _, newValue ->
        if (newValue != null) {
            val adapter = MoshiUtils.moshi.adapter(List::class.java)
            val json = adapter.toJson(newValue).toByteArray(Charset.defaultCharset())
            putNow(fileId, json)
        } else {
            clearNow(fileId)
        }
    }
}

inline fun <reified T : Any> RawByteFileStorage.saveAsJson(fileId: String, value: T?) {
    if (value != null) {
        val adapter = MoshiUtils.moshi.adapter(T::class.java)
        val json = adapter.toJson(value).toByteArray(Charset.defaultCharset())
        putNow(fileId, json)
    } else {
        // Passing null deletes the stored file rather than writing a JSON null.
        clearNow(fileId)
    }
}

/**
 * Unlike saveAsJson, this always writes and never clears the file.
 */
inline fun <reified T : Any> RawByteFileStorage.saveAsJsonNonNull(fileId: String, value: T) {
    val adapter = MoshiUtils.moshi.adapter(T::class.java)
    val json = adapter.toJson(value).toByteArray(Charset.defaultCharset())
    putNow(fileId, json)
}

inline fun <reified T : Any> RawByteFileStorage.readAsJson(fileId: String): T? {
    val nowValue = getNow(fileId).toNullable()
    // Returns null when nothing is stored, and also when the stored JSON is the literal null.
    return if (nowValue == null) null else {
        MoshiUtils.moshi.adapter(T::class.java).fromJson(String(nowValue, Charset.defaultCharset()))
    }
}

/**
 * Returns null when nothing is stored. Otherwise it decodes a JSON array into a List of T.
 */
inline fun <reified T : Any> RawByteFileStorage.readAsJsonList(fileId: String): List<T>? {
    val nowValue = getNow(fileId).toNullable()
    return if (nowValue == null) null else {
        val json = String(nowValue, Charset.defaultCharset())
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        val adapter = MoshiUtils.moshi.adapter<List<T>>(type)
        adapter.fromJson(json)
    }
}
