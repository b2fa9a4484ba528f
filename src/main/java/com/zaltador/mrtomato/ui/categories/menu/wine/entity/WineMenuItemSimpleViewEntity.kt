/*
 * Holds a simple wine menu item as a Parcelable view entity and converts it to and from the API's
 * WineMenuItemSimple, with the media file mapped through MediaObject.mapper and null left as null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.menu.alcohol.WineMenuItemSimple
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject

import kotlinx.android.parcel.Parcelize

@Parcelize
data class WineMenuItemSimpleViewEntity(
    var id: Int = 0,
    var name: String? = null,
    var description: String? = null,
    var mediaObject: MediaObject? = null
) : Parcelable {

    class Mapper : BaseEntityMapper<WineMenuItemSimple, WineMenuItemSimpleViewEntity> {
        override fun fromEntity(type: WineMenuItemSimple): WineMenuItemSimpleViewEntity {
            return WineMenuItemSimpleViewEntity(
                type.id,
                type.name,
                mediaObject = type.mediaFile
                    ?.let { MediaObject.mapper.fromEntity(it) }
            )
        }

        override fun toEntity(type: WineMenuItemSimpleViewEntity): WineMenuItemSimple {
            return WineMenuItemSimple(
                type.id,
                type.name,
                type.mediaObject
                    ?.let { MediaObject.mapper.toEntity(it) }
            )
        }
    }
}
