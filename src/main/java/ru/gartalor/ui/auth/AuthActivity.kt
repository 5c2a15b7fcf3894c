/*
 * Hosts the auth flow as a single-fragment activity and, on creation, hands the activity-scoped
 * LoginViewModel to connectivity observation.
 */
package ru.gartalor.ui.auth

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import ru.gartalor.ui.auth.login.LoginViewModel
import ru.gartalor.ui.common.BaseSingleFragmentActivity

class AuthActivity : BaseSingleFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is the owner here, so LoginFragment, which also asks with its activity,
        // gets this same LoginViewModel instance.
        val vm = ViewModelProviders.of(this, vmFactory)[LoginViewModel::class.java]
        observeConnectivity(vm)
    }
}
