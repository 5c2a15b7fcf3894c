package ru.gartalor.data.api

import retrofit2.Retrofit

/**
 * Reified shortcut: create<AuthApi>() instead of passing the Class object.
 */
inline fun <reified T> Retrofit.create(): T = create(T::class.java)
