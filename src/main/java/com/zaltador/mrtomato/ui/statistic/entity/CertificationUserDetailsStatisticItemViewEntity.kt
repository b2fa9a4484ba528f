/*
 * Holds one user's certification statistics as a Parcelable UI object, so it can be passed in a
 * Bundle. The Mapper builds it from the API item by sending the user and each statistic entry
 * through their own view-entity mappers.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUserDetailsStatisticItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CertificationUserDetailsStatisticItemViewEntity(
    @SerializedName("user")
    val user: UserItemWithRoleViewEntity,
    @SerializedName("certificationStatItems")
    val certificationStatItems: List<CertificationStatisticsItemViewEntity>
) : Parcelable {
    class Mapper :
        BaseSimpleEntityMapper<CertificationUserDetailsStatisticItem, CertificationUserDetailsStatisticItemViewEntity> {
        /**
         * The user is forced non-null with !!, so a source item without a user throws a
         * NullPointerException. An empty certificationStatItems gives an empty list.
         */
        override fun fromEntity(type: CertificationUserDetailsStatisticItem): CertificationUserDetailsStatisticItemViewEntity {
            return CertificationUserDetailsStatisticItemViewEntity(
                UserItemWithRoleViewEntity.Mapper().fromEntity(type.user!!),
                type.certificationStatItems.map {
                    // map keeps the source order and creates a new mapper for each entry.
                    CertificationStatisticsItemViewEntity.Mapper().fromEntity(it)
                }
            )
        }

    }
}
