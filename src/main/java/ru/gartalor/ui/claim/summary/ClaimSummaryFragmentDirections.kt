/*
 * Provides the single navigation action from the claim summary screen to the claim-created screen,
 * carrying no arguments.
 */
package ru.gartalor.ui.claim.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.gartalor.R

class ClaimSummaryFragmentDirections private constructor() {
  companion object {
    fun actionClaimSummaryFragmentToClaimCreatedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_claimSummaryFragment_to_claimCreatedFragment)
  }
}
