/*
 * Backs AuthData with SharedPreferences, so each property reads and writes its own key and values
 * survive restarts. The state property uses a custom delegate that restores the stored ordinal at
 * construction and pushes changes into authStateChanges. The other fields use plain string and
 * long delegates. As a singleton, every injectee shares one subject.
 */
package ru.gartalor.data.local.auth

import android.content.SharedPreferences
import com.telmetec.commons.utils.longProperty
import com.telmetec.commons.utils.stringProperty
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthDataAccess @Inject constructor(prefs: SharedPreferences) : AuthData {

    // Restores the stored state by its ordinal, falling back to ANONYMOUS when nothing is stored
    private val authStateDelegate = run {
        val state = prefs.getInt(KEY_AUTH_STATE, -1)
        val value = if (state >= 0) AuthState.values().getOrNull(state) else AuthState.ANONYMOUS
        // Passing this before authStateChanges is initialised works because the delegate reads the
        // subject only on writes, which happen after construction.
        AuthStateProperty(value!!, prefs, KEY_AUTH_STATE, this)
    }

    private val authTokenDelegate = prefs.stringProperty(KEY_AUTH_TOKEN)
    private val userIdDelegate = prefs.longProperty(KEY_USER_ID)
    private val userLoginDelegate = prefs.stringProperty(KEY_USER_LOGIN)
    private val placeOfWorkDelegate = prefs.stringProperty(KEY_PLACE_OF_WORK)

    override val authStateChanges: PublishSubject<AuthState> = PublishSubject.create()

    override var authState: AuthState by authStateDelegate
    override var authToken: String by authTokenDelegate
    override var userId: Long by userIdDelegate
    override var userLogin: String by userLoginDelegate
    override var placeOfWork: String by placeOfWorkDelegate

    /**
     * Fields are blanked before the state switch, so ANONYMOUS subscribers already see empty
     * credentials.
     */
    override fun clear() {
        authToken = ""
        userId = 0L
        userLogin = ""
        placeOfWork = ""
        authState = AuthState.ANONYMOUS
    }

    companion object {

        const val KEY_AUTH_STATE = "KEY_AUTH_STATE"
        const val KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN"
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_USER_LOGIN = "KEY_USER_LOGIN"
        const val KEY_PLACE_OF_WORK = "KEY_PLACE_OF_WORK"
    }
}
