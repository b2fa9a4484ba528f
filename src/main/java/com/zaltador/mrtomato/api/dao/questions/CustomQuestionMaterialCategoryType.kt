/*
 * Groups a list of materials under one category, with Gson filling the outer properties from the
 * "category" and "materials" keys.
 */
package com.zaltador.mrtomato.api.dao.questions

import com.google.gson.annotations.SerializedName

/**
 * Container class for custom question material category type.
 */

data class CustomQuestionMaterialCategoryType(
        @SerializedName("category") var category: CustomQuestionMaterialCategory? = null,
        @SerializedName("materials") var materials: List<CustomQuestionMaterial>? = null) {
    data class CustomQuestionMaterialCategory(
            @SerializedName("id") var id: Int = 0,
            @SerializedName("name") var name: String? = null)

    /**
     * Shares the id and name shape of the category class; a missing "id" leaves 0 and a missing
     * "name" leaves null.
     */
    data class CustomQuestionMaterial(
            @SerializedName("id") var id: Int = 0,
            @SerializedName("name") var name: String? = null)
}
