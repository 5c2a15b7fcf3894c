/*
 * Singleton holder, built by Dagger, of a raw byte file storage and the auth API, shared by
 * everything in the app component.
 */
package ru.gartalor.data.local.profile

import javax.inject.Inject
import javax.inject.Singleton

import ru.gartalor.data.api.AuthApi
import ru.gartalor.data.local.file.RawByteFileStorage

@Singleton
class DistrictsRepository @Inject constructor(
    private val rawByteFileStorage: RawByteFileStorage,
    private val authApi: AuthApi
)
