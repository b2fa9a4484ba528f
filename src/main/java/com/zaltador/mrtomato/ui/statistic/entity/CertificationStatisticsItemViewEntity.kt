/*
 * Holds certification-level answer statistics together with an optional list of per-category
 * entities, and can travel through a Parcel. The list is written inline after the scalar fields as
 * a presence flag, then a count, then each category's own fields. The constructor reads them back
 * in that order. The Mapper converts the API item and maps every category through the category
 * Mapper.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationStatisticsItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper

data class CertificationStatisticsItemViewEntity(
    val id: Int,
    val name: String?,
    val totalAnswers: Int,
    val correctPercentage: Float,
    val statItemCategories: List<CertificationCategoryStatisticItemViewEntity>?
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readFloat(),
        if (parcel.readInt() != 0) {
            mutableListOf<CertificationCategoryStatisticItemViewEntity>().apply {
                // An empty list is written as flag 1 and count 0, so it reads back as an empty
                // list, not null.
                val categoriesCount = parcel.readInt()
                repeat(categoriesCount) {
                    add(
                        CertificationCategoryStatisticItemViewEntity.createFromParcel(parcel)
                    )
                }
            }
        } else {
            null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(totalAnswers)
        parcel.writeFloat(correctPercentage)
        // For two categories the parcel holds id, name, totalAnswers, correctPercentage, then 1,
        // then 2, then the two category records.
        if (statItemCategories != null) {
            parcel.writeInt(1)
            parcel.writeInt(statItemCategories.size)
            statItemCategories.forEach { category ->
                category.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CertificationStatisticsItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): CertificationStatisticsItemViewEntity {
            return CertificationStatisticsItemViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<CertificationStatisticsItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper :
        BaseSimpleEntityMapper<CertificationStatisticsItem, CertificationStatisticsItemViewEntity> {
        override fun fromEntity(type: CertificationStatisticsItem): CertificationStatisticsItemViewEntity {
            return CertificationStatisticsItemViewEntity(
                type.id,
                type.name,
                type.totalAnswers,
                type.correctPercentage,
                type.statItemCategories?.map {
                    CertificationCategoryStatisticItemViewEntity.Mapper().fromEntity(it)
                }
            )
        }
    }
}
