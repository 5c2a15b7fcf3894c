/*
 * Carries the claim subcategories screen's arguments: a required ClaimCategory and a topCategory
 * flag that defaults to false. toBundle and toSavedStateHandle write both values under the keys
 * "claimCategory" and "topCategory", and fromBundle and fromSavedStateHandle read them back under
 * the same keys, so these strings must match across all four methods. ClaimCategory is stored as
 * Parcelable if it implements that interface, otherwise as Serializable, and an
 * UnsupportedOperationException is thrown if it implements neither. Reading throws
 * IllegalArgumentException when the category is absent or null.
 */
package ru.gartalor.ui.claim.subcategories

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.gartalor.data.api.ClaimCategory

data class ClaimSubcategoriesFragmentArgs(
    val claimCategory: ClaimCategory,
    val topCategory: Boolean = false
) : NavArgs {
    /**
     * The cast warning is suppressed because each cast below runs only after isAssignableFrom has
     * confirmed at run time which interface ClaimCategory implements.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is written with
        // putParcelable.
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

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ClaimCategory::class.java)) {
            result.set("claimCategory", this.claimCategory as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClaimCategory::class.java)) {
            result.set("claimCategory", this.claimCategory as Serializable)
        } else {
            throw UnsupportedOperationException(ClaimCategory::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("topCategory", this.topCategory)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClaimSubcategoriesFragmentArgs {
            // The class loader is set before reading so that a Parcelable ClaimCategory is rebuilt
            // with the loader that loaded this class.
            bundle.classLoader = ClaimSubcategoriesFragmentArgs::class.java.classLoader
            val __claimCategory : ClaimCategory?
            if (bundle.containsKey("claimCategory")) {
                if (Parcelable::class.java.isAssignableFrom(ClaimCategory::class.java) ||
                        Serializable::class.java.isAssignableFrom(ClaimCategory::class.java)) {
                    // bundle.get returns the stored value however it was written, so one cast
                    // covers both the Parcelable and the Serializable case; a value of some other
                    // type fails here with ClassCastException.
                    __claimCategory = bundle.get("claimCategory") as ClaimCategory?
                } else {
                    throw UnsupportedOperationException(ClaimCategory::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__claimCategory == null) {
                    throw IllegalArgumentException("Argument \"claimCategory\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"claimCategory\" is missing and does not have an android:defaultValue")
            }
            val __topCategory : Boolean
            // A missing key falls back to false, which matches the constructor default.
            if (bundle.containsKey("topCategory")) {
                __topCategory = bundle.getBoolean("topCategory")
            } else {
                __topCategory = false
            }
            return ClaimSubcategoriesFragmentArgs(__claimCategory, __topCategory)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ClaimSubcategoriesFragmentArgs {
            val __claimCategory : ClaimCategory?
            if (savedStateHandle.contains("claimCategory")) {
                if (Parcelable::class.java.isAssignableFrom(ClaimCategory::class.java) ||
                        Serializable::class.java.isAssignableFrom(ClaimCategory::class.java)) {
                    __claimCategory = savedStateHandle.get<ClaimCategory?>("claimCategory")
                } else {
                    throw UnsupportedOperationException(ClaimCategory::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__claimCategory == null) {
                    throw IllegalArgumentException("Argument \"claimCategory\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"claimCategory\" is missing and does not have an android:defaultValue")
            }
            // Unlike fromBundle, a key that is present with a null value is rejected here, because
            // SavedStateHandle.get can return null where Bundle.getBoolean cannot. For example, a
            // handle with "topCategory" set to null throws, while a handle without that key yields
            // false.
            val __topCategory : Boolean?
            if (savedStateHandle.contains("topCategory")) {
                __topCategory = savedStateHandle.get<Boolean?>("topCategory")
                if (__topCategory == null) {
                    throw IllegalArgumentException("Argument \"topCategory\" of type boolean does not support null values")
                }
            } else {
                __topCategory = false
            }
            return ClaimSubcategoriesFragmentArgs(__claimCategory, __topCategory)
        }
    }
}
