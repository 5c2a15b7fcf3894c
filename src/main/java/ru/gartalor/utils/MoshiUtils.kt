package ru.gartalor.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The one Moshi for the API and the stored copies: the Kotlin data classes are read and written by
 * reflection, by their constructor properties and their @Json names.
 */
object MoshiUtils {
    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
}
