/*
 * Carries a checklist definition between Android components by writing it into a Parcel by hand.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order: id,
 * name, repeatType, restaurants, steps, rolesPermissions, mediaFile, systemAccessLevel. Each
 * nullable list or object is preceded by an int flag, 1 when present and 0 when null, so that null
 * survives the round trip. Each list then adds its size before its elements. Android rebuilds
 * instances through the CREATOR companion, which calls the private constructor.
 */
package com.zaltador.mrtomato.ui.checklists.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.entity.RolesPermissionsViewEntity
import kotlinx.parcelize.parcelableCreator

data class CheckListViewEntity(
    var id: Int = 0,
    var name: String? = null,
    var repeatType: Int = 1,
    var restaurants: List<RestaurantSimple>? = null,
    var steps: List<CheckListStepViewEntity>? = null,
    var rolesPermissions: RolesPermissionsViewEntity? = null,
    var mediaFile: MediaObject? = null,
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later read onto the wrong bytes.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.run {
            // Flag 0 means restaurants was null. An empty list is written as flag 1 then size 0,
            // so it comes back as an empty ArrayList, not null.
            if (readInt() != 0) {
                val size = readInt()
                val list = ArrayList<RestaurantSimple>(size)
                repeat (size) {
                    list.add(RestaurantSimple.CREATOR.createFromParcel(parcel))
                }
                return@run list
            }
            return@run null
        },
        parcel.run {
            if (readInt() != 0) {
                val size = readInt()
                val list = ArrayList<CheckListStepViewEntity>(size)
                repeat (size) {
                    // Step elements are rebuilt through the creator that kotlinx.parcelize's
                    // parcelableCreator looks up, while the other nested types use their CREATOR
                    // directly.
                    list.add(parcelableCreator<CheckListStepViewEntity>().createFromParcel(parcel))
                }
                return@run list
            }
            return@run null
        },
        parcel.run {
            if (readInt() != 0) {
                return@run RolesPermissionsViewEntity.CREATOR.createFromParcel(parcel)
            }
            return@run null
        },
        parcel.run {
            if (readInt() != 0) {
                return@run MediaObject.CREATOR.createFromParcel(parcel)
            }
            return@run null
        },
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(repeatType)
        // Elements are written with no per-item flag, so every entry of the list is expected to be
        // non-null.
        restaurants?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        steps?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { entity ->
                entity.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        rolesPermissions?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        mediaFile?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        // Written last to match the final readInt in the Parcel constructor.
        parcel.writeInt(systemAccessLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckListViewEntity> {
        override fun createFromParcel(parcel: Parcel): CheckListViewEntity {
            return CheckListViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<CheckListViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
