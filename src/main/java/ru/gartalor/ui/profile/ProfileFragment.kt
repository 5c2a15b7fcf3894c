/*
 * Shows the signed-in user's profile and offers close and logout actions. Once the activity
 * exists, the fragment gets ProfileViewModel through the injected factory. It fills the name and
 * status views from the view model's profile LiveData. Closing uses the activity's back handling,
 * and logout asks for confirmation before calling the view model.
 */
package ru.gartalor.ui.profile

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.fragment_profile.*
import ru.gartalor.R
import ru.gartalor.ui.common.BaseMvvmFragment
import ru.gartalor.ui.utils.observeNonNull
import ru.gartalor.ui.utils.setVisible

class ProfileFragment : BaseMvvmFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_profile
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val viewModel = ViewModelProviders.of(self, vmFactory).get(ProfileViewModel::class.java)

        // The profile's login fills the name line and its placeOfWork fills the status line; the
        // content appears and the loading view hides only once a profile value reaches this
        // observer.
        viewModel.profile.observeNonNull(this) {
            tvProfileFullname.text = it.login
            tvProfileStatus.text = it.placeOfWork
            tvProfileStatus.setVisible(true)

            vProfileContent.setVisible(true)
            vProfileLoading.setVisible(false)
        }

        ivProfileClose.setOnClickListener {
            activity?.onBackPressed()
        }

        tvProfileLogout.setOnClickListener {
            AlertDialog.Builder(requireActivity())
                .setMessage(R.string.profile_screen_dialog_logout_message)
                .setPositiveButton(R.string.common_yes) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.logout()
                }
                .setNegativeButton(R.string.common_no) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }
}
