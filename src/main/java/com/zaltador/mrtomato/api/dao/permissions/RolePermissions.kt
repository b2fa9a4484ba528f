/*
 * Groups a role's type-level and object-level permission lists and carries them across Parcel
 * boundaries and Java serialization. writeToParcel and createFromParcel must stay mirror images:
 * each list goes out as its element count followed by each element's own parcel form, type
 * permissions first, then object permissions.
 */
package com.zaltador.mrtomato.api.dao.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RolePermissions(
    @SerializedName("typePermissions")
    val typePermissions: List<TypePermission>,
    @SerializedName("objectPermissions")
    val objectPermissions: List<ObjectPermission>
) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<RolePermissions> {
        /**
         * Reads back in the order writeToParcel wrote. For example, a parcel holding 2, TP, TP, 1,
         * OP yields two TypePermission entries and one ObjectPermission, and a count of zero gives
         * an empty list.
         */
        override fun createFromParcel(parcel: Parcel): RolePermissions {
            return RolePermissions(
                parcel.let { item ->
                    val size = item.readInt()
                    val list = ArrayList<TypePermission>(size)
                    for (i in 0 until size) {
                        list.add(TypePermission.CREATOR.createFromParcel(item))
                    }
                    list
                },
                parcel.let { item ->
                    val size = item.readInt()
                    val list = ArrayList<ObjectPermission>(size)
                    for (i in 0 until size) {
                        list.add(ObjectPermission.CREATOR.createFromParcel(item))
                    }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<RolePermissions?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested elements are written with flags 0, whatever flags are passed in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let { item ->
            val list = typePermissions
            item.writeInt(list.size)
            for (element in list) {
                element.writeToParcel(item, 0)
            }
        }
        parcel.let { item ->
            val list = objectPermissions
            item.writeInt(list.size)
            for (element in list) {
                element.writeToParcel(item, 0)
            }
        }
    }
}
