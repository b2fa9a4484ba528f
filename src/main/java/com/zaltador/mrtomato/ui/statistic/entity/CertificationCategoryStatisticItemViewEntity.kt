/*
 * Holds one category's answer statistics for the UI and can travel through a Parcel. The Parcel
 * constructor and writeToParcel must agree field by field on order and type. The nested Mapper
 * builds this entity from the API item, and the parent statistics entity embeds these records in
 * its own parcel.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationCategoryStatisticItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper

data class CertificationCategoryStatisticItemViewEntity(
    val id : Int,
    val name: String?,
    val totalAnswers: Int,
    val correctPercentage: Float,
    val categoryType: Int
): Parcelable {
    /**
     * Reads id, name, totalAnswers, correctPercentage and categoryType in the same order
     * writeToParcel writes them. A mismatch shifts every later read, including in the enclosing
     * parent parcel that calls createFromParcel directly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // name may be null, and readString returns it as null again.
        parcel.writeString(name)
        parcel.writeInt(totalAnswers)
        parcel.writeFloat(correctPercentage)
        parcel.writeInt(categoryType)
    }

    /**
     * No field carries a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CertificationCategoryStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): CertificationCategoryStatisticItemViewEntity {
            return CertificationCategoryStatisticItemViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<CertificationCategoryStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper :
        BaseSimpleEntityMapper<CertificationCategoryStatisticItem, CertificationCategoryStatisticItemViewEntity> {
        /**
         * Copies each field one to one without changing any values.
         */
        override fun fromEntity(type: CertificationCategoryStatisticItem): CertificationCategoryStatisticItemViewEntity {
            return CertificationCategoryStatisticItemViewEntity(
                type.id,
                type.name,
                type.totalAnswers,
                type.correctPercentage,
                type.categoryType
            )
        }
    }
}
