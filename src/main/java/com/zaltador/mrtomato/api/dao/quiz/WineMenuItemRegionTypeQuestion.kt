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
        // Variant hashes are content-based, so equal-looking lists from separate parses hash
        // alike.
        result = 31 * result + regionVariants.hashCode()
        result = 31 * result + correctRegion
        return result
    }

    /**
     * A data class, so regionVariants equality compares variants by content.
     */
    data class RegionVariant(
        @SerializedName("id") var id: Int,
        @SerializedName("name") var name: String
    )
}
