/*
 * Runs the login screen: login() sets submitStatus to InProgress, calls the auth API in
 * viewModelScope, and on a non-blank token saves the session into AuthData and reports Success.
 * Every failure ends as an Error carrying a TextResource, and thrown exceptions are turned into
 * messages by handleBadRequest. The screen observes submitStatus and passwordMode, and
 * togglePasswordMode flips visibility separately from login.
 */
package ru.gartalor.ui.auth.login

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.gartalor.R
import ru.gartalor.data.api.AuthApi
import ru.gartalor.data.api.ErrorResponse
import ru.gartalor.data.api.login
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.ui.common.BaseViewModel
import ru.gartalor.ui.common.TextResource
import timber.log.Timber

class LoginViewModel @Inject constructor(
    private val authApi: AuthApi,
    private val authData: AuthData,
    private val moshi: Moshi
): BaseViewModel() {

    /**
     * States the submit button moves through; Error carries the text already chosen for the
     * failure.
     */
    sealed class LoginSubmitStatus {
        object ReadyToSubmit: LoginSubmitStatus()
        object InProgress: LoginSubmitStatus()
        object Success: LoginSubmitStatus()

        data class Error(val message: TextResource): LoginSubmitStatus()

    }


    val submitStatus = MutableLiveData<LoginSubmitStatus>(LoginSubmitStatus.ReadyToSubmit)
    val passwordMode = MutableLiveData(PasswordMode.HIDDEN)


    /**
     * Maps a failure to a user message and posts it as Error; tag only labels the logged body, and
     * defaultError covers every case that yields no message.
     */
    private fun handleBadRequest(tag: String, e: Throwable, @StringRes defaultError: Int) {

        val message = when(e) {
            is HttpException -> {
                try {
                    when(e.code()){

                        // A 403 gets a fixed re-authorization message without reading the body.
                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            TextResource.string("Необходимо повторно авторизоваться")
                        }
                        else -> {
                            // Reading the error body consumes it; a missing body gives null and so
                            // the default error.
                            val errorJsonString = e.response()?.errorBody()?.string()
                            if (errorJsonString != null) {
                                Timber.e("Received error body: %s %s", tag, errorJsonString)
                                // A body that does not parse as ErrorResponse throws into the
                                // catch below, while a JSON null gives null and so the default
                                // error.
                                moshi.adapter(ErrorResponse::class.java).fromJson(
                                    errorJsonString
                                )?.let {
                                    TextResource.string(it.readableMessage)
                                }
                            } else {
                                null
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any failure while extracting the message still shows the class and code, for
                    // example HttpException code 500.
                    TextResource.string("Ошибка при обработке ${e.javaClass.simpleName} код ${e.code()}")
                }
            }
            is JsonDataException -> {
                TextResource.res(R.string.login_screen_error)
            }
            is UnknownHostException -> {
                TextResource.res(R.string.dns_error)
            }
            is SocketException -> {
                TextResource.res(R.string.low_network_quality_error)
            }
            is SSLException -> {
                TextResource.res(R.string.server_ssl_error)
            }
            is SocketTimeoutException -> {
                TextResource.res(R.string.server_timeout_error)
            }
            else -> {
                null
            }

        }
        // For example, an IllegalStateException reaches the else branch, message is null, and
        // defaultError is shown.
        submitStatus.value = LoginSubmitStatus.Error(message ?: TextResource.res(defaultError))
    }

    fun login(username: String, password: String) {

        // Set before launching so progress shows at once; viewModelScope runs on the main thread,
        // so the direct value assignments inside the coroutine are allowed.
        submitStatus.value = LoginSubmitStatus.InProgress
        viewModelScope.launch {

            try {

                val response = authApi.login(
                    login = username,
                    password = password
                )

                val token = response.token
                // A null or blank token counts as a failed login even though the call returned.
                if (!token.isNullOrBlank()) {
                    authData.apply {
                        authState = AuthState.AUTHORIZED
                        authToken = token
                        userId = response.userId
                        // Falls back to the name the user typed when the response omits it.
                        userLogin = response.userLogin ?: username
                        placeOfWork = response.resolvePlaceOfWork()
                    }
                    submitStatus.value = LoginSubmitStatus.Success
                } else {
                    Timber.e("Login response error %s", response.toString())
                    submitStatus.value = LoginSubmitStatus.Error(TextResource.res(R.string.login_screen_error))
                }
            } catch (e: Exception) {
                Timber.e(e, "Login generic error")
                handleBadRequest("login_request", e, R.string.login_screen_generic_error)
            }
        }
    }

    fun togglePasswordMode(){
        // A null value is treated like VISIBLE and becomes HIDDEN.
        passwordMode.value = when(passwordMode.value){
            PasswordMode.HIDDEN -> PasswordMode.VISIBLE
            else -> PasswordMode.HIDDEN
        }
    }
}
