/*
 * Parcelable view model for a wine item of a daily special, plus a mapper that converts it to and
 * from the API's DailySpecialWineItem. id and name copy across directly. The media list maps
 * element by element through MediaObject.mapper, and the wine category goes through a
 * WineCategorySimpleViewEntity.Mapper. A null on either side stays null.
 */
package com.zaltador.mrtomato.ui.categories.specials.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecialWineItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategorySimpleViewEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DailySpecialWineItemViewEntity(
    var id: Int = 0,
    var name: String? = null,
    var mediaFiles: List<MediaObject>? = null,
    var wineCategory: WineCategorySimpleViewEntity? = null
) : Parcelable {
    class Mapper : BaseEntityMapper<DailySpecialWineItem, DailySpecialWineItemViewEntity> {

        override fun toEntity(type: DailySpecialWineItemViewEntity): DailySpecialWineItem {
            val id = type.id
            val name = type.name

            return DailySpecialWineItem(
                id,
                name,
                type.mediaFiles?.map { MediaObject.mapper.toEntity(it) },
                type.wineCategory?.let { WineCategorySimpleViewEntity.Mapper().toEntity(it) }
            )
        }

        override fun fromEntity(type: DailySpecialWineItem): DailySpecialWineItemViewEntity {
            val id = type.id
            val name = type.name

            return DailySpecialWineItemViewEntity(
                id,
                name,
                type.mediaFiles?.map { MediaObject.mapper.fromEntity(it) },
                type.wineCategory?.let { WineCategorySimpleViewEntity.Mapper().fromEntity(it) }
            )
        }
    }
}
