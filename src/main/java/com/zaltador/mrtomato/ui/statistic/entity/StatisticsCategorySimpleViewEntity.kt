/*
 * Mirrors the API's simple statistics category as a Parcelable UI object. The Mapper copies id,
 * name, image and categoryType across unchanged in both directions.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.StatisticsCategorySimple
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StatisticsCategorySimpleViewEntity(
    var id: Int = 0,
    var name: String? = null,
    var image: String? = null,
    var categoryType: Int = 0
) : Parcelable {
    class Mapper :
        BaseEntityMapper<StatisticsCategorySimple, StatisticsCategorySimpleViewEntity> {
        override fun fromEntity(type: StatisticsCategorySimple): StatisticsCategorySimpleViewEntity {
            return StatisticsCategorySimpleViewEntity(
                id = type.id,
                name = type.name,
                image = type.image,
                categoryType = type.categoryType
            )
        }

        /**
         * name and image stay nullable on the way back, so a null in either field passes through
         * as null rather than being replaced.
         */
        override fun toEntity(type: StatisticsCategorySimpleViewEntity): StatisticsCategorySimple {
            return StatisticsCategorySimple(
                id = type.id,
                name = type.name,
                image = type.image,
                categoryType = type.categoryType
            )
        }
    }

}
