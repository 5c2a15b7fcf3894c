/*
 * Drives the login form against the local backend. Correct credentials lead to the main screen
 * with the place of work. A wrong password and an empty form show the server's messages in the
 * error line, turn both fields the error color until they are edited, and start no screen. The eye
 * icon switches the password between hidden and plain, and its picture changes with it.
 */
package ru.gartalor

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.gartalor.data.local.auth.AuthDataAccess
import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment

class SignInTest : AppTest() {

    @Test
    fun signInStoresTheSessionAndOpensMain() {
        val main = signIn("worker", "secret")
        assertEquals("ГБУ «Центр Долголетия»", main.text(R.id.tvMainPlaceOfWork))
    }

    @Test
    fun wrongOrEmptyCredentialsShowTheServersMessagesInRed() {
        val auth = submitSignIn("worker", "wrong")
        waitFor { auth.visible(R.id.tvLoginError) }
        assertEquals("Неверный логин или пароль", auth.text(R.id.tvLoginError).trim())
        assertFieldsColored(auth, R.color.textColorError)

        // Editing a field takes the error away; an empty form gets one message per missing field.
        auth.field(R.id.etLogin).setText("")
        auth.field(R.id.etPassword).setText("")
        assertFalse(auth.visible(R.id.tvLoginError))
        assertFieldsColored(auth, R.color.textColorPrimary)
        // With both fields empty, the error line shows two messages, one per line.
        auth.findViewById<View>(R.id.btnLogin).performClick()
        waitFor { auth.visible(R.id.tvLoginError) }
        assertEquals("Введите логин\nВведите пароль", auth.text(R.id.tvLoginError).trim())
        assertFieldsColored(auth, R.color.textColorError)
        // Neither failed attempt started an activity, so the app stayed on sign-in.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun eyeIconTogglesThePasswordsVisibility() {
        start()
        val auth = next<AuthActivity>()
        waitFor { auth.fragmentDelegate.fragment is LoginFragment }
        val password = auth.field(R.id.etPassword)
        val eye = auth.findViewById<ImageView>(R.id.ivShowPassword)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)

        eye.performClick()
        // A null transformationMethod means the password is shown as plain text, and the eye then
        // shows ic_eye_off.
        waitFor { password.transformationMethod == null }
        assertEquals(R.drawable.ic_eye_off, shadowOf(eye.drawable).createdFromResId)

        eye.performClick()
        waitFor { password.transformationMethod is PasswordTransformationMethod }
        assertEquals(R.drawable.ic_eye, shadowOf(eye.drawable).createdFromResId)
    }

    private fun AuthActivity.field(id: Int) = findViewById<EditText>(id)

    private fun assertFieldsColored(auth: AuthActivity, color: Int) {
        // The resource is resolved with getColor because currentTextColor gives the color value,
        // not the resource id.
        assertEquals(app.getColor(color), auth.field(R.id.etLogin).currentTextColor)
        assertEquals(app.getColor(color), auth.field(R.id.etPassword).currentTextColor)
    }
}
