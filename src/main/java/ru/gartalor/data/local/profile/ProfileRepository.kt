/*
 * Singleton holder, built by Dagger, of the auth API, the stored auth data and the raw byte file
 * storage, so one instance serves the whole app component.
 */
package ru.gartalor.data.local.profile

import javax.inject.Inject
import javax.inject.Singleton

import ru.gartalor.data.api.AuthApi
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.file.RawByteFileStorage

@Singleton
class ProfileRepository @Inject constructor(
    private val authApi: AuthApi,
    private val authData: AuthData,
    private val rawByteFileStorage: RawByteFileStorage
)
