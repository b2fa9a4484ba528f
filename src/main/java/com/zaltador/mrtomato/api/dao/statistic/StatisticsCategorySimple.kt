/*
 * Gson-mapped data class for a category's id, name, image and type, every field defaulted.
 */
package com.zaltador.mrtomato.api.dao.statistic

import com.google.gson.annotations.SerializedName

data class StatisticsCategorySimple(

        @SerializedName("id")
        var id: Int = 0,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("image")
        var image: String? = null,

        @SerializedName("categoryType")
        var categoryType: Int = 0) {

    companion object {

        /**
         * Builds an instance with every field at its default: zero ints and null strings.
         */
        fun empty() = StatisticsCategorySimple()
    }
}
