/*
 * Supplies the one navigation action from the claim address screen to the claim text screen, as an
 * argument-free NavDirections.
 */
package ru.gartalor.ui.address

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.gartalor.R

class ClaimAddressFragmentDirections private constructor() {
  companion object {
    fun actionClaimAddressFragmentToClaimTextFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_claimAddressFragment_to_claimTextFragment)
  }
}
