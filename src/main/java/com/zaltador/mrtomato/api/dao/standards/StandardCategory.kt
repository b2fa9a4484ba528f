/*
 * Defines a category record that Gson fills from JSON and that Android can pass between components
 * by flattening it into a Parcel and rebuilding it. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel reads them back in exactly that order, so any change to one
 * must be mirrored in the other. The nullable lists and the permissions object are each preceded
 * by a 1/0 presence flag, and lists also by an element count. Nested objects write themselves and
 * are rebuilt through their own CREATOR.
 */
package com.zaltador.mrtomato.api.dao.standards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import kotlin.jvm.JvmField

/**
 * Every parameter has a default, so an instance can be built with no arguments and any field left
 * unset keeps its default.
 */
data class StandardCategory (
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name")var name: String? = null,
        @SerializedName("isShown") var isShown: Boolean = true,
        @SerializedName("index") var index: Int = 0,
        @SerializedName("image")var image: String? = null,
        @SerializedName("etiquettes") var etiquettes:List<StandardItemSimple>? = null,
        @SerializedName("etiquetteCategoryRestaurants") var etiquetteCategoryRestaurants: List<RestaurantSimple>? = null,
        @SerializedName("rolesPermissions") var rolesPermissions: RolesPermissions? = null,
        @SerializedName("systemAccessLevel") var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(name)
                // The Boolean goes out as an int, and the reader treats any non-zero value as
                // true.
                parcel.writeInt(if (isShown) 1 else 0)
                parcel.writeInt(index)
                parcel.writeString(image)
                // The presence flag keeps null apart from empty: a null list writes only 0, while
                // an empty list writes 1 then a count of 0 and comes back as an empty list.
                if (etiquettes != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(etiquettes!!.size)
                        for (etiquette in etiquettes!!) {
                                // Each item writes its own fields, and the reader rebuilds it with
                                // StandardItemSimple.CREATOR, so both sides must agree on the item
                                // layout.
                                etiquette.writeToParcel(parcel, 0)
                        }

                } else {
                        parcel.writeInt(0)
                }
                if (etiquetteCategoryRestaurants != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(etiquetteCategoryRestaurants!!.size)
                        for (etiquetteCategoryRestaurant in etiquetteCategoryRestaurants!!) {
                                etiquetteCategoryRestaurant.writeToParcel(parcel,0)
                        }
                }
                else {
                        parcel.writeInt(0)
                }
                // Same 1/0 flag as the lists, but with no count because this is a single object.
                if (rolesPermissions != null) {
                        parcel.writeInt(1)
                        rolesPermissions!!.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                // Written last, so it must also be read last.
                parcel.writeInt(systemAccessLevel)
        }

        override fun describeContents(): Int {
                return 0
        }

        class Creator : Parcelable.Creator<StandardCategory> {
                override fun createFromParcel(parcel: Parcel): StandardCategory {
                        val id: Int = parcel.readInt()
                        val name: String? = parcel.readString()
                        val isShown: Boolean = parcel.readInt() != 0
                        val index: Int = parcel.readInt()
                        // The image value is read into logo; only its position in the stream
                        // matters, not the name.
                        val logo: String? = parcel.readString()
                        var etiquettes:List<StandardItemSimple>? = null
                        var count: Int
                        // A flag of 0 leaves the list null. Otherwise the loop reads exactly count
                        // items, for example 3 items for a count of 3.
                        if (parcel.readInt() != 0) {
                                count = parcel.readInt()
                                etiquettes= ArrayList(count)
                                while (count != 0) {
                                        etiquettes.add(StandardItemSimple.CREATOR.createFromParcel(parcel))
                                        --count
                                }
                        }
                        var etiquetteCategoryRestaurants:List<RestaurantSimple>? = null
                        if (parcel.readInt() != 0) {
                                count = parcel.readInt()
                                etiquetteCategoryRestaurants= ArrayList(count)
                                while (count != 0) {
                                        etiquetteCategoryRestaurants.add(RestaurantSimple.CREATOR.createFromParcel(parcel))
                                        --count
                                }
                        }
                        val rolesPermissions: RolesPermissions? = if (parcel.readInt() != 0) RolesPermissions.CREATOR.createFromParcel(parcel) else null

                        val systemAccessLevel: Int = parcel.readInt()
                        // Arguments are positional and must follow the constructor's declaration
                        // order.
                        return StandardCategory(id, name, isShown,index, logo, etiquettes, etiquetteCategoryRestaurants, rolesPermissions, systemAccessLevel)
                }

                override fun newArray(size: Int): Array<StandardCategory?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {

                @JvmField val CREATOR: Parcelable.Creator<StandardCategory> = Creator()
        }
}
