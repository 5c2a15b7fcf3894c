package ru.gartalor

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment
import ru.gartalor.ui.start.StartActivity

class StartTest : AppTest() {

    @Test
    fun anonymousStartOpensSignIn() {
        launch<StartActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val auth = next<AuthActivity>()
        waitFor { auth.fragmentDelegate.fragment is LoginFragment }
        assertTrue(app.activityInjector is dagger.android.DispatchingAndroidInjector)
    }
}
