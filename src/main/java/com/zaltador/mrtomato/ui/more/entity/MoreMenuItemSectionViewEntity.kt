/*
 * Holds one menu section (an Int type, a sub-menu flag and a mutable list of NavigationMenuItem
 * entries) as a Parcelable. The Parcel constructor, reached through CREATOR, reads fields back in
 * the order writeToParcel writes them.
 */
package com.zaltador.mrtomato.ui.more.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem

data class MoreMenuItemSectionViewEntity(
    val type: Int,
    val hasSubMenu: Boolean = false,
    val items: MutableList<NavigationMenuItem>
) : Parcelable {

    /**
     * Recomputed on every access by summing each item's notifications, so an empty list gives 0.
     */
    val notificationsCount: Int
        get() = items.sumBy { it.notifications }

    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class IntType {
            companion object {
                const val STATISTICS = 1
                const val CERTIFICATION = 2
                const val MESSENGER = 3
                const val PERSONNEL = 4
                const val GAME = 5
                const val LEARNING_SETTINGS = 6
                const val SECURITY_SETTINGS = 7
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MoreMenuItemSectionViewEntity> =
            object : Parcelable.Creator<MoreMenuItemSectionViewEntity> {
                override fun createFromParcel(parcel: Parcel) = MoreMenuItemSectionViewEntity(parcel)
                override fun newArray(size: Int): Array<MoreMenuItemSectionViewEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Reads the type first, then the flag as an int (any nonzero value means true), then a count
     * and that many items through NavigationMenuItem.CREATOR. This order must match writeToParcel,
     * or later fields are misread.
     */
    constructor(parcel: Parcel) :
            this(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt().let { size ->
                    ArrayList<NavigationMenuItem>(size).also {
                        for (i in 0 until size)
                            it.add(NavigationMenuItem.CREATOR.createFromParcel(parcel))
                    }
                }
            )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(type)
            writeInt(if (hasSubMenu) 1 else 0)
            writeInt(items.size)
            // Items follow their count so that the Parcel constructor's loop knows how many to
            // read back.
            items.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
