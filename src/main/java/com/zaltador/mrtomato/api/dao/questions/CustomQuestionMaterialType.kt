/*
 * Describes one kind of material as an integer code and its category groups, which Gson fills from
 * "materialType" and "materialCategories".
 */
package com.zaltador.mrtomato.api.dao.questions

import com.google.gson.annotations.SerializedName

/**
 * Container class for custom question material type.
 */

data class CustomQuestionMaterialType(
        @SerializedName("materialType") var materialType: Int = 0,
        @SerializedName("materialCategories") var materialCategories: List<CustomQuestionMaterialCategoryType>? = null) {
    companion object {

        /**
         * Because materialType defaults to 0, a payload without that key reads as TYPE_UNKNOWN.
         */
        const val TYPE_UNKNOWN = 0
        const val TYPE_MENU = 1
        const val TYPE_ETIQUETTE = 2
        const val TYPE_DAILY_SPECIAL = 3
        const val TYPE_CUSTOM_QUESTION = 4
        const val TYPE_USER = 5
        const val TYPE_RESTAURANT = 6
        const val TYPE_ALCOHOL_ITEM = 7
    }
}
