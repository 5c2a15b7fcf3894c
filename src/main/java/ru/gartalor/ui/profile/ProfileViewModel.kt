/*
 * Builds the profile from locally stored auth data and performs logout. The profile is read once,
 * at construction, and nothing shown here updates it afterwards. Logout runs three cleanup steps
 * in order inside one viewModelScope coroutine.
 */
package ru.gartalor.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.gartalor.data.api.AuthApi
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.file.RawByteFileStorage
import ru.gartalor.ui.common.BaseViewModel
import timber.log.Timber

class ProfileViewModel @Inject constructor(
    private val authData: AuthData,
    private val authApi: AuthApi,
    private val rawByteFileStorage: RawByteFileStorage
) : BaseViewModel() {

    val profile = MutableLiveData(
        Profile(
            authData.userId,
            authData.userLogin,
            authData.placeOfWork
        )
    )

    /**
     * Server logout and file clearing each catch and log their own exceptions, so a failure in
     * either one still lets the later steps run, and authData.clear() runs last even when both
     * fail.
     */
    fun logout() {
        viewModelScope.launch {
            try {
                authApi.logout()
            } catch (e: Exception) {
                Timber.e(e, "Failed to logout")
            }

            try {
                rawByteFileStorage.clearAllNow()
            } catch (e: Exception) {
                Timber.e(e, "Failed to clear data")
            }

            authData.clear()
        }
    }
}
