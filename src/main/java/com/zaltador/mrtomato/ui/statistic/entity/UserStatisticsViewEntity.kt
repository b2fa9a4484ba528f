/*
 * Bundles an optional user with an optional list of per-category statistics so the pair can be
 * passed as a Parcelable. The Mapper converts only one way, from the API UserStatistics, by
 * delegating to the user and category mappers. The parcel layout puts an int presence flag before
 * each nullable part, and createFromParcel reads those flags back in the same order.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity

data class UserStatisticsViewEntity(
    var user: UserItemWithRoleViewEntity? = null,
    var userMenuCategoriesStatistics: List<UserMenuCategoryStatisticsViewEntity>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable property gets a 1/0 presence flag first. For example, a null user and a
     * two-item list write 0, then 1, 2, then the two category records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.user != null) {
            parcel.writeInt(1)
            this.user?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.userMenuCategoriesStatistics != null) {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many records to read and
            // can size its list.
            parcel.writeInt(this.userMenuCategoriesStatistics!!.size)
            this.userMenuCategoriesStatistics!!.forEach {
                it ->
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Mapper : BaseSimpleEntityMapper<UserStatistics, UserStatisticsViewEntity> {

        override fun fromEntity(type: UserStatistics): UserStatisticsViewEntity {
            return UserStatisticsViewEntity(
                user = type.user?.let { UserItemWithRoleViewEntity.Mapper().fromEntity(it) },
                userMenuCategoriesStatistics = type.userMenuCategoriesStatistics?.map { UserMenuCategoryStatisticsViewEntity.Mapper().fromEntity(it) }
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<UserStatisticsViewEntity> {

        override fun createFromParcel(parcel: Parcel): UserStatisticsViewEntity {
            // This works only if UserItemWithRoleViewEntity.CREATOR reads back exactly what that
            // class's writeToParcel wrote, because the category data follows straight after it.
            val user = if (parcel.readInt() != 0) UserItemWithRoleViewEntity.CREATOR.createFromParcel(parcel) else null
            // A flag of 1 with size 0 yields an empty list, which stays distinct from null (flag
            // 0).
            val userMenuCategoriesStatistics = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<UserMenuCategoryStatisticsViewEntity>(size)
                repeat(size) {
                    list.add(UserMenuCategoryStatisticsViewEntity.CREATOR.createFromParcel(parcel))
                }
                list
            } else null

            return UserStatisticsViewEntity(
                user = user,
                userMenuCategoriesStatistics = userMenuCategoriesStatistics
            )
        }

        override fun newArray(size: Int): Array<UserStatisticsViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
