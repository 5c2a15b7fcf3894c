/*
 * Parcelable claim category parsed from JSON. It can nest child categories of the same type, so a
 * whole subtree goes through a Parcel together. Each category maps its id to an icon, and equality
 * depends on the id alone.
 */
package ru.gartalor.data.api

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import ru.gartalor.R

@Parcelize
data class ClaimCategory(
    val id: Long,
    val title: String,
    val children: List<ClaimCategory>?,
    @Json(name = "order_by")
    val orderBy: Int?,
    @Json(name = "count_claims")
    val claimsCount: Int?
) : Parcelable {

    /**
     * Any id not listed returns 0, which is not a valid drawable resource, so callers must check
     * for 0 before loading an icon.
     */
    val iconResId: Int
        get() = when (id) {
            1L -> R.drawable.ic_category_roads
            65L -> R.drawable.ic_category_city_infra
            40L -> R.drawable.ic_category_transport
            70L -> R.drawable.ic_category_house
            74L -> R.drawable.ic_category_mfc
            else -> 0
        }

    // Categories are compared by id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ClaimCategory
        return id == other.id
    }

    /**
     * Hashing only the id keeps hashCode consistent with equals, so sets and maps treat categories
     * with the same id as one entry, even when their titles differ.
     */
    override fun hashCode(): Int = id.hashCode()
}
