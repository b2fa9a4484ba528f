/*
 * Holds a JSON object's items list, null when the key is absent.
 */
package com.zaltador.mrtomato.api.dao.certification

import com.google.gson.annotations.SerializedName

data class CertificationCategoriesItems(
    @SerializedName("items")
    var items: List<CertificationCategoryItem>? = null
)
