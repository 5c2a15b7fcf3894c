/*
 * Supplies the one navigation action from the claim photos screen to the claim summary screen, and
 * it carries no arguments.
 */
package ru.gartalor.ui.claim.photos

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.gartalor.R

class ClaimPhotosFragmentDirections private constructor() {
    companion object {
        fun actionClaimPhotosFragmentToClaimSummaryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_claimPhotosFragment_to_claimSummaryFragment)
    }
}
