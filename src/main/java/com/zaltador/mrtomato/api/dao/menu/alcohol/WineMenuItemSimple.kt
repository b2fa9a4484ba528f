/*
 * Holds the short form of a wine menu item for Gson: its id, name and at most one media file.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

data class WineMenuItemSimple(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("mediaFile")
    var mediaFile: MediaFileObject? = null,
)
