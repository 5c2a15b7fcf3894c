/*
 * Builds navigation directions out of the claim subcategories screen: a plain action to the
 * address screen, and a self action that reopens the subcategories screen with a new category. The
 * self action packs its ClaimCategory and topCategory flag into a Bundle under the same keys that
 * ClaimSubcategoriesFragmentArgs.fromBundle reads, so the reopened screen can rebuild its
 * arguments. The private constructor leaves the companion functions as the only entry points.
 */
package ru.gartalor.ui.claim.subcategories

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.gartalor.R
import ru.gartalor.data.api.ClaimCategory

class ClaimSubcategoriesFragmentDirections private constructor() {
    private data class ActionClaimSubcategoriesFragmentSelf(
        val claimCategory: ClaimCategory,
        val topCategory: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_claimSubcategoriesFragment_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A new Bundle is built on every read of arguments. The category is stored as
                // Parcelable when possible, otherwise as Serializable, and the getter throws when
                // it is neither.
                if (Parcelable::class.java.isAssignableFrom(ClaimCategory::class.java)) {
                    result.putParcelable("claimCategory", this.claimCategory as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ClaimCategory::class.java)) {
                    result.putSerializable("claimCategory", this.claimCategory as Serializable)
                } else {
                    throw UnsupportedOperationException(ClaimCategory::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("topCategory", this.topCategory)
                return result
            }
    }

    companion object {
        fun actionClaimSubcategoriesFragmentToClaimAddressFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_claimSubcategoriesFragment_to_claimAddressFragment)

        fun actionClaimSubcategoriesFragmentSelf(
            claimCategory: ClaimCategory,
            topCategory: Boolean = false
        ): NavDirections = ActionClaimSubcategoriesFragmentSelf(claimCategory, topCategory)
    }
}
