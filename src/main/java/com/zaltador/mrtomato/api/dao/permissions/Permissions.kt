/*
 * Wraps the list of permission items received under the "items" key and carries the integer
 * constant tables that items and roles are compared against. Parceling writes the item count
 * followed by each PermissionItem. CREATOR reads the count and then calls
 * PermissionItem.createFromParcel that many times, so both sides must keep the same order. The
 * nested classes only group const values and hold no state.
 */
package com.zaltador.mrtomato.api.dao.permissions

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Permissions(
    @SerializedName("items") val items: List<PermissionItem>
) : Parcelable , Serializable{

    companion object CREATOR : Parcelable.Creator<Permissions> {
        override fun createFromParcel(parcel: Parcel): Permissions {
            // A count of zero yields an empty list and reads nothing further from the parcel.
            val permissionItemsSize = parcel.readInt()
            val permissionItems = List(permissionItemsSize) { PermissionItem.createFromParcel(parcel) }
            return Permissions(permissionItems)
        }

        override fun newArray(size: Int): Array<Permissions?> {
            return arrayOfNulls(size)
        }
    }

    class SystemAccessLevelType {
        companion object {
            const val Chain = 1
            const val Restaurant = 2
            const val Regional = 3
        }
    }

    /**
     * These values are compared with Role.statAccessLevel in
     * PermissionItem.isStatisticsAccessible. UseSystemAccessLevelSettings grants access outright,
     * OnlyOwn defers to the Statistics UI permission, and NotAvailable denies it.
     */
    class StatisticsAccessLevelType {
        companion object {
            const val UseSystemAccessLevelSettings = 1
            const val OnlyOwn = 2
            const val NotAvailable = 3
        }
    }

    class PermissionAccessType {
        companion object {
            const val canRead = 0
            const val canWrite = 1
            const val canExecutePractice = 2
            const val canExecuteTest = 3
            const val canExecute = 4
            const val canApprove = 5
        }
    }

    enum class AccessDeniedType {
        SystemAccessLevel,
        PermissionAccessRead,
        PermissionAccessWrite
    }

    /**
     * With SOURCE retention this annotation only lets lint restrict Int values to the three listed
     * constants, and nothing is checked at runtime.
     */
    @IntDef(
        IntItemAccessType.AVAILABLE,
        IntItemAccessType.AVAILABLE_ON_WEB,
        IntItemAccessType.REFER_TO_CHAIN_MANAGER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntItemAccessType {
        companion object {
            // Возможно настроить
            const val AVAILABLE = 0
            // Функция доступна онлайн с кнопкой Перейти
            const val AVAILABLE_ON_WEB = 1
            // Необходимо проконсультироваться с возможностями настройки
            const val REFER_TO_CHAIN_MANAGER = 2
        }
    }

    /**
     * These codes are matched against the permissionType of type, object and UI permissions in
     * PermissionItem's lookups. For example, Statistics = 13 selects the entry read by
     * isStatisticsAccessible.
     */
    class PermissionType {
        companion object {
            const val MenuCategory = 1
            const val StandardCategory = 2
            const val QuestionCategory = 3
            const val DailySpecial = 4
            const val Ingredients = 5
            const val Personnel = 6
            const val Restaurants = 7
            const val Role = 8
            const val TestScheduling = 9
            const val WiFiSecurity = 10
            const val Scheduling = 11
            const val Test = 12
            const val Statistics = 13
            const val NewsFeedCustomNews = 14
            const val TestSettings = 15
            const val Aggregating = 16
            const val Certifications = 17
            const val Checklist = 18
            const val Messenger = 19
            const val WineCategory = 20
            const val RestaurantAnalytics = 21
            const val Geolocation = 22
            const val Comments = 23
            const val FeedItemLike = 24
            const val FeedItemDisLike = 25
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val permissionItemsSize = items.size
        parcel.writeInt(permissionItemsSize)
        // Items are written in list order, which is the order CREATOR rebuilds them in.
        for(item in items) {
            item.writeToParcel(parcel, 0)
        }
    }
}
