/*
 * Holds a wine item's id, name, images and wine category as mapped by Gson; unlike the menu item
 * classes it does not implement Parcelable.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategorySimple

data class WineItemSimple (
    @SerializedName("id")
    var id: Int=0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("images")
    var images: List<MediaFileObject> = emptyList(),
    @SerializedName("wineCategory")
    var wineCategory: WineCategorySimple? = null

    ) {
    /**
     * Yields the first non-empty image file name in list order, or null.
     */
    fun getImageFileName(): String? {
        for (image in images) {
            if (!TextUtils.isEmpty(image.fileName)) {
                return image.fileName
            }
        }
        return null
    }
}
