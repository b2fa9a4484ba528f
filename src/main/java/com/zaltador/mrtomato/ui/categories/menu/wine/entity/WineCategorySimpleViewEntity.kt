/*
 * Holds a wine category as a Parcelable for passing between Android components, and converts it to
 * and from the API's WineCategorySimple.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategorySimple
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject

import kotlinx.android.parcel.Parcelize

@Parcelize
data class WineCategorySimpleViewEntity(
    var id: Int = 0,
    var name: String? = null,
    var mediaObject: MediaObject? = null
) : Parcelable {

    /**
     * Copies id and name unchanged in both directions; the media file goes through
     * MediaObject.mapper the same way, and a null one stays null without calling it.
     */
    class Mapper : BaseEntityMapper<WineCategorySimple, WineCategorySimpleViewEntity> {
        override fun fromEntity(type: WineCategorySimple): WineCategorySimpleViewEntity {
            return WineCategorySimpleViewEntity(
                type.id,
                type.name,
                type.mediaFile
                    ?.let { MediaObject.mapper.fromEntity(it) }
            )
        }

        override fun toEntity(type: WineCategorySimpleViewEntity): WineCategorySimple {
            return WineCategorySimple(
                type.id,
                type.name,
                type.mediaObject
                    ?.let { MediaObject.mapper.toEntity(it) }
            )
        }
    }
}
