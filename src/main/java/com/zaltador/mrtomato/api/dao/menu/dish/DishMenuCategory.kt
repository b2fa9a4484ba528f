/*
 * Carries a dish menu category as Gson-mapped JSON and as an Android Parcelable. writeToParcel
 * flattens the fields and the nested menu items, restaurants and roles permissions into a Parcel,
 * and Creator reads them back through the constructor in that same order, so any change must be
 * made on both sides together.
 */
package com.zaltador.mrtomato.api.dao.menu.dish

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.MenuItemSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; JSON
 * keys that are absent keep these defaults, and restaurants is read from the key
 * menuCategoryRestaurants.
 */
public data class DishMenuCategory(
    @SerializedName(value = "id")
    public var id: Int = 0,

    @SerializedName(value = "name")
    public var name: String? = null,

    @SerializedName(value = "image")
    public var image: String? = null,

    @SerializedName(value = "isShown")
    public var isShown: Boolean = true,

    @SerializedName(value = "index")
    public var index: Int = 0,

    @SerializedName(value = "menuItems")
    public var menuItems: MutableList<MenuItemSimple> = mutableListOf(),

    @SerializedName(value = "menuCategoryRestaurants")
    public var restaurants: MutableList<RestaurantSimple>? = null,

    @SerializedName(value = "rolesPermissions")
    public var rolesPermissions: RolesPermissions? = null,

    @SerializedName(value = "systemAccessLevel")
    public var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.apply {
            writeInt(id)
            writeString(name)
            writeString(image)
            // isShown is stored as 1 or 0 and read back as true for any nonzero int.
            writeInt(if (isShown) 1 else 0)
            writeInt(index)
            // The count goes before the items so the reader knows how many MenuItemSimple records
            // to consume; an empty list writes just 0.
            writeInt(menuItems.size)
            with(menuItems) {
                forEach {
                    it.writeToParcel(parcel, 0)
                }
            }

            // A 1 or 0 presence flag keeps null apart from an empty list: null writes only 0,
            // while an empty list writes 1 then 0, and each reads back as it was.
            if (restaurants != null) {
                writeInt(1)
                writeInt(restaurants!!.size)
                with(restaurants!!) {
                    forEach {
                        it.writeToParcel(parcel, 0)
                    }
                }
            } else {
                writeInt(0)
            }

            // Uses the same presence flag; when it is 1, the RolesPermissions record follows
            // directly.
            if (rolesPermissions != null) {
                writeInt(1)
                rolesPermissions!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }

            writeInt(systemAccessLevel)
        }
    }

    public class Creator : Parcelable.Creator<DishMenuCategory> {
        override fun createFromParcel(parcel: Parcel): DishMenuCategory {
            // Kotlin evaluates arguments left to right, so these reads follow the exact write
            // order in writeToParcel.
            return DishMenuCategory(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                with(
                    ArrayList<MenuItemSimple>().apply {
                        // The range end is evaluated once, so the count is read a single time
                        // before the loop consumes that many records.
                        for (i in 0 until parcel.readInt()) {
                            add(MenuItemSimple.CREATOR.createFromParcel(parcel))
                        }
                    }
                ) {
                    this
                },
                if (parcel.readInt() != 0) {
                    with(
                        ArrayList<RestaurantSimple>().apply {
                            for (i in 0 until parcel.readInt()) {
                                add(RestaurantSimple.CREATOR.createFromParcel(parcel))
                            }
                        }
                    ) {
                        this
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    RolesPermissions.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<DishMenuCategory?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<DishMenuCategory> = Creator()
    }

}
