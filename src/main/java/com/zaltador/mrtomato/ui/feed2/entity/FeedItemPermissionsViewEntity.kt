/*
 * Holds seven boolean permission flags for a feed item, all false by default, so it can be passed
 * between Android components as a Parcelable. The flags are set either directly or from a
 * PermissionItem through the secondary constructor. writeToParcel stores each flag as an int, and
 * CREATOR reads them back by position. So the field order in writeToParcel, createFromParcel and
 * the primary constructor must stay the same, or flags get swapped when the object is restored.
 */
package com.zaltador.mrtomato.ui.feed2.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.utils.orFalse

data class FeedItemPermissionsViewEntity(
    val canEditNews: Boolean = false,
    val isCanViewComments: Boolean = false,
    val isCanEditComments: Boolean = false,
    val isCanViewLikes: Boolean = false,
    val isCanEditLikes: Boolean = false,
    val isCanViewDisLikes: Boolean = false,
    val isCanEditDisLikes: Boolean = false
) : Parcelable {

    /**
     * From the user's UI permissions: 14 (write) edits news, 23 comments, 24 likes and 25 dislikes
     * (read to view, write to set); a missing permission denies.
     */
    constructor(permissions: PermissionItem?) : this(
        permissions?.getUIPermission(Permissions.PermissionType.NewsFeedCustomNews)?.canWrite.orFalse(),
        permissions?.getUIPermission(Permissions.PermissionType.Comments)?.canRead.orFalse(),
        permissions?.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse(),
        permissions?.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canRead.orFalse(),
        permissions?.getUIPermission(Permissions.PermissionType.FeedItemLike)?.canWrite.orFalse(),
        permissions?.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canRead.orFalse(),
        permissions?.getUIPermission(Permissions.PermissionType.FeedItemDisLike)?.canWrite.orFalse()
    )
    /**
     * Returns 0 because the parcel holds only ints and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the flags in primary-constructor order as 1 or 0. For example, if only canEditNews is
     * true, the parcel gets 1,0,0,0,0,0,0. A new field needs a write here and a read in
     * createFromParcel at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(canEditNews) 1 else 0)
        parcel.writeInt(if(isCanViewComments) 1 else 0)
        parcel.writeInt(if(isCanEditComments) 1 else 0)
        parcel.writeInt(if(isCanViewLikes) 1 else 0)
        parcel.writeInt(if(isCanEditLikes) 1 else 0)
        parcel.writeInt(if(isCanViewDisLikes) 1 else 0)
        parcel.writeInt(if(isCanEditDisLikes) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FeedItemPermissionsViewEntity> {
        /**
         * Reads the ints in the order writeToParcel wrote them and maps any nonzero value to true.
         * Kotlin evaluates arguments left to right, so each read lands on its matching parameter.
         */
        override fun createFromParcel(parcel: Parcel): FeedItemPermissionsViewEntity {
            return FeedItemPermissionsViewEntity(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<FeedItemPermissionsViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
