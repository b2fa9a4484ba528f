/*
 * Gson model of a daily-special wine with its media files and category, from which mainFileName
 * picks one file to show.
 */
package com.zaltador.mrtomato.api.dao.daily_specials

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategorySimple

data class DailySpecialWineItem(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("mediaFiles")
    var mediaFiles: List<MediaFileObject>? = null,
    @SerializedName("wineCategory")
    var wineCategory: WineCategorySimple? = null
){
    /**
     * The first media file with a non-empty fileName; a null list or no such file gives null, so
     * [\"\", \"a.jpg\"] yields the second file.
     */
    val mainFileName: MediaFileObject?
    get() {
        mediaFiles.orEmpty().forEach {
            if (!it.fileName.isNullOrEmpty()) return it
        }
        return null
    }
}
