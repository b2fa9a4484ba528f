package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

/**
 * Generated equality uses only countryVariants and correctCountry, never the fields inherited from
 * BaseQuestion.
 */
data class StrongAlcoholProductionCountryQuestion(
    @SerializedName("countryVariants") var countryVariants: List<CountryVariant> = emptyList(),
    @SerializedName("correctCountry") var correctCountry: Int = 0
) : BaseQuestion() {
    /**
     * A data class, so list equality compares these variants by content.
     */
    data class CountryVariant(
        @SerializedName("id") var id: Int,
        @SerializedName("name") var name: String
    )
}
