/*
 * Provides the single navigation action from the claim text screen to the claim photos screen,
 * carrying no arguments.
 */
package ru.gartalor.ui.claim.text

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.gartalor.R

class ClaimTextFragmentDirections private constructor() {
  companion object {
    fun actionClaimTextFragmentToClaimPhotosFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_claimTextFragment_to_claimPhotosFragment)
  }
}
