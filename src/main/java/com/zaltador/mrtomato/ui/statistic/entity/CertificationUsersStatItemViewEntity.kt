/*
 * Pairs a user with their restaurant and their count of passed certifications as a Parcelable row
 * for the statistics UI. The Mapper converts in both directions between this entity and the API
 * item. In each direction the user and the restaurant go through their own mappers, and the count
 * is copied unchanged.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUsersStatItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CertificationUsersStatItemViewEntity(
    val user: UserItemWithRoleViewEntity,
    val passedCertificationsCount: Int = 0,
    val userRestaurant: RestaurantSimpleViewEntity
) : Parcelable {

    class Mapper : BaseEntityMapper<CertificationUsersStatItem, CertificationUsersStatItemViewEntity> {
        override fun fromEntity(type: CertificationUsersStatItem) = CertificationUsersStatItemViewEntity(
            UserItemWithRoleViewEntity.Mapper().fromEntity(type.user),
            type.passedCertificationsCount,
            RestaurantSimpleViewEntity.Mapper().fromEntity(type.userRestaurant)
        )

        /**
         * This is the inverse of fromEntity. Named arguments bind each value to its field whatever
         * order the API constructor declares.
         */
        override fun toEntity(type: CertificationUsersStatItemViewEntity): CertificationUsersStatItem =
            CertificationUsersStatItem(
                user = UserItemWithRoleViewEntity.Mapper().toEntity(type.user),
                passedCertificationsCount = type.passedCertificationsCount,
                userRestaurant = RestaurantSimpleViewEntity.Mapper().toEntity(type.userRestaurant)
            )
    }
}
