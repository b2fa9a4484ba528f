/*
 * Parcelable view model for one menu item of a daily special, with a nested mapper that converts
 * it to and from the API's DailySpecialMenuItem, field by field.
 */
package com.zaltador.mrtomato.ui.categories.specials.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecialMenuItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DailySpecialMenuItemViewEntity(
    var id: Int = 0,
    var name: String? = null,
    var images: List<MediaObject>? = null
) : Parcelable {

    class Mapper : BaseEntityMapper<DailySpecialMenuItem, DailySpecialMenuItemViewEntity> {

        override fun toEntity(type: DailySpecialMenuItemViewEntity): DailySpecialMenuItem {
            val id = type.id
            val name = type.name
            // Images map element by element through the shared MediaObject mapper; a null list
            // stays null rather than becoming an empty list.
            val images = type.images?.map(MediaObject.mapper::toEntity)

            // Arguments are positional, so they must keep the order id, name, images of the
            // DailySpecialMenuItem constructor.
            return DailySpecialMenuItem(
                id, name, images
            )
        }

        override fun fromEntity(type: DailySpecialMenuItem): DailySpecialMenuItemViewEntity {
            val id = type.id
            val name = type.name
            // Mirrors toEntity in the other direction, so id and name copy across and a null image
            // list stays null.
            val images = type.images?.map(MediaObject.mapper::fromEntity)

            return DailySpecialMenuItemViewEntity(
                id, name, images
            )
        }
    }

}
