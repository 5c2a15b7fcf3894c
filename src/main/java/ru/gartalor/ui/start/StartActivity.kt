package ru.gartalor.ui.start

import android.content.Intent
import android.os.Bundle
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment
import ru.gartalor.ui.common.BaseActivity
import ru.gartalor.ui.common.SingleFragmentActivityDelegate
import ru.gartalor.ui.main.MainActivity

class StartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any state other than ANONYMOUS or AUTHORIZED opens no screen, and this activity starts
        // nothing else. AuthActivity receives the fragment class, an empty argument bundle and a
        // non-fullscreen flag. Once routed, this activity finishes, so back does not return to it.
        when (authData.authState) {
            AuthState.ANONYMOUS -> {
                // Open the auth screen hosting the login fragment
                val intent = Intent(this, AuthActivity::class.java)
                intent.putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_ARGS, Bundle())
                intent.putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_CLASS, LoginFragment::class.java)
                intent.putExtra(BaseActivity.KEY_BASE_FULLSCREEN, false)
                startActivity(intent)
                finish()
            }
            AuthState.AUTHORIZED -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            else -> {
            }
        }
    }
}
