/*
 * Describes a checklist (name, repeat type, restaurants, ordered steps, role permissions, media
 * and access level) mapped by Gson, and moves it through an Android Parcel. writeToParcel and
 * Creator.createFromParcel share one fixed field order. Nullable lists and objects carry a leading
 * presence flag, so a null list comes back null rather than empty. Nested items are written and
 * read through their own writeToParcel and CREATOR, which makes each nested type's layout part of
 * this one.
 */
package com.zaltador.mrtomato.api.dao.checklist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions

data class Checklist(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("repeatType")
    var repeatType: Int = IntRepeatType.Daily,

    @SerializedName("restaurantIds")
    var restaurantIds: MutableList<RestaurantSimple>? = null,

    @SerializedName("steps")
    var steps: MutableList<CheckListStep>? = null,

    @SerializedName("rolesPermissions")
    var rolesPermissions: RolesPermissions? = null,

    @SerializedName("mediaFile")
    var mediaFile: MediaFileObject? = null,

    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {

    /**
     * SOURCE retention keeps this annotation out of the compiled class. Its constants 0 to 3 are
     * the values repeatType is meant to hold, and the constructor defaults to Daily (1).
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntRepeatType {
        companion object {
            const val Unknown = 0
            const val Daily = 1
            const val Weekly = 2
            const val Monthly = 3
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order is id, name, repeatType, restaurants, steps, rolesPermissions, mediaFile and
     * then systemAccessLevel. A list is written as flag 1, then its size, then each item, or as a
     * single 0 when it is null. For example, two steps give 1, 2, step, step, while null steps
     * give only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(repeatType)
        if (restaurantIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(restaurantIds!!.size)
            for (v in restaurantIds!!) {
                v.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (steps != null) {
            parcel.writeInt(1)
            parcel.writeInt(steps!!.size)
            for (v in steps!!) {
                v.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (rolesPermissions != null) {
            parcel.writeInt(1)
            rolesPermissions!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (mediaFile != null) {
            parcel.writeInt(1)
            mediaFile!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(systemAccessLevel)
    }

    class Creator : Parcelable.Creator<Checklist> {
        override fun createFromParcel(parcel: Parcel): Checklist {
            val id = parcel.readInt()
            val name = parcel.readString()
            val repeatType = parcel.readInt()
            // The same counter is reused for both lists. It counts down from the size that was
            // read, one nested item per pass.
            var restSize: Int
            var restaurantIds: MutableList<RestaurantSimple>? = null
            // A nonzero flag means the list was present when written, even if its size is 0. A
            // zero flag leaves the variable null, so null and empty stay distinct.
            if (parcel.readInt() != 0) {
                restSize = parcel.readInt()
                restaurantIds = ArrayList(restSize)
                while (restSize != 0) {
                    restaurantIds.add(RestaurantSimple.CREATOR.createFromParcel(parcel))
                    restSize -= 1
                }
            }
            var steps: MutableList<CheckListStep>? = null
            if (parcel.readInt() != 0) {
                restSize = parcel.readInt()
                steps = ArrayList(restSize)
                while (restSize != 0) {
                    steps.add(CheckListStep.CREATOR.createFromParcel(parcel))
                    restSize -= 1
                }
            }
            var rolesPermissions: RolesPermissions? = null
            if (parcel.readInt() != 0) {
                rolesPermissions = RolesPermissions.CREATOR.createFromParcel(parcel)
            }
            var mediaFile: MediaFileObject? = null
            if (parcel.readInt() != 0) {
                mediaFile = MediaFileObject.CREATOR.createFromParcel(parcel)
            }
            // This is the last value read and must match the final writeInt. Any shift earlier in
            // the sequence would misread it.
            val systemAccessLevel = parcel.readInt()
            return Checklist(id, name, repeatType, restaurantIds, steps, rolesPermissions, mediaFile, systemAccessLevel)
        }

        override fun newArray(size: Int): Array<Checklist?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Checklist> = Creator()
    }
}
