/*
 * Binds the login form to the activity-scoped LoginViewModel. Edits clear the error styling, the
 * eye icon toggles password masking through passwordMode, and the button submits the typed
 * credentials. Submit status drives the progress view, error text, error colours and a short
 * vibration. On success it starts MainActivity and finishes the auth activities.
 */
package ru.gartalor.ui.auth.login

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import androidx.lifecycle.ViewModelProviders
import com.gojuno.koptional.None
import com.gojuno.koptional.Some
import kotlinx.android.synthetic.main.fragment_login.*
import ru.gartalor.R
import ru.gartalor.ui.common.BaseMvvmFragment
import ru.gartalor.ui.common.toString
import ru.gartalor.ui.main.MainActivity
import ru.gartalor.ui.utils.addTextChangedListener
import ru.gartalor.ui.utils.getColor
import ru.gartalor.ui.utils.hideProgress
import ru.gartalor.ui.utils.observeNonNull
import ru.gartalor.ui.utils.setVectorDrawable
import ru.gartalor.ui.utils.setVisible
import ru.gartalor.ui.utils.showProgress
import ru.gartalor.ui.utils.VibrationUtils

class LoginFragment : BaseMvvmFragment() {

    override fun getLayoutRes() = R.layout.fragment_login

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, not the fragment, so this form shares one instance with
        // AuthActivity.
        val model = ViewModelProviders.of(activity!!, vmFactory)[LoginViewModel::class.java]

        // Both listeners reset colours and hide the error, so a failed attempt stops looking
        // failed once the user edits.
        etLogin.addTextChangedListener {
            etLogin.setTextColor(getColor(this, R.color.textColorPrimary))
            etPassword.setTextColor(getColor(this, R.color.textColorPrimary))

            tvLoginError.setVisible(false)
        }

        etPassword.addTextChangedListener {
            etLogin.setTextColor(getColor(this, R.color.textColorPrimary))
            etPassword.setTextColor(getColor(this, R.color.textColorPrimary))

            tvLoginError.setVisible(false)
        }

        ivShowPassword.setOnClickListener { model.togglePasswordMode() }
        model.passwordMode.observeNonNull(this) {
            // HIDDEN masks with PasswordTransformationMethod; VISIBLE maps to None, which becomes
            // null below and removes masking.
            val (iconRes, transformMethod) = when (it) {
                PasswordMode.HIDDEN -> R.drawable.ic_eye to Some(PasswordTransformationMethod.getInstance())
                PasswordMode.VISIBLE -> R.drawable.ic_eye_off to None
            }

            ivShowPassword.setVectorDrawable(iconRes)
            etPassword.transformationMethod = transformMethod.toNullable()
            // Places the cursor at the end of the text after the transformation method changes.
            etPassword.setSelection(etPassword.text.length)
        }
        model.submitStatus.observeNonNull(this) {
            when (it) {
                is LoginViewModel.LoginSubmitStatus.ReadyToSubmit -> btnLogin.hideProgress(vLoginProgress)
                is LoginViewModel.LoginSubmitStatus.InProgress -> {
                    btnLogin.showProgress(vLoginProgress)
                    tvLoginError.setVisible(false)
                }
                is LoginViewModel.LoginSubmitStatus.Error -> {
                    btnLogin.hideProgress(vLoginProgress)
                    // The message is turned into text using the activity as context.
                    tvLoginError.text = it.message.toString(activity!!)
                    tvLoginError.setVisible(true)
                    etLogin.setTextColor(getColor(this, R.color.textColorError))
                    etPassword.setTextColor(getColor(this,R.color.textColorError))
                    VibrationUtils.vibrateShort(activity!!)
                }
                is LoginViewModel.LoginSubmitStatus.Success -> {
                    btnLogin.hideProgress(vLoginProgress)
                    // NEW_TASK with CLEAR_TOP, followed by finishAffinity, removes the auth
                    // screens, so Back does not return to login.
                    activity?.startActivity(
                            Intent(activity, MainActivity::class.java)
                                    .addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    activity?.finishAffinity()
                }
            }
        }

        btnLogin.setOnClickListener {
            model.login(etLogin.text.toString(), etPassword.text.toString())
        }
    }
}
