package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class WineMenuItemRegionTypeQuestion : BaseQuestion() {
    @SerializedName("correctRegion")
    var correctRegion: Int = 0

    @SerializedName("regionVariants")
    var regionVariants: List<RegionVariant> = emptyList()

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is WineMenuItemRegionTypeQuestion && super.equals(other) -> {
                regionVariants == other.regionVariants && correctRegion == other.correctRegion
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Variant hashes are identity-based, so equal-looking lists from separate parses hash
        // differently.
        result = 31 * result + regionVariants.hashCode()
        result = 31 * result + correctRegion
        return result
    }

    /**
     * Not a data class, so regionVariants equality compares variants by identity.
     */
    class RegionVariant(
        @SerializedName("id") var id: Int,
        @SerializedName("name") var name: String
    )
}
