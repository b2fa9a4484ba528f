/*
 * Holds a named menu-item attribute parsed from JSON by Gson and made Parcelable so it can travel
 * in a Bundle or Intent. The parcel holds id, then name, and createFromParcel reads them back in
 * that same order.
 */
package com.zaltador.mrtomato.api.dao.menu.dish

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MenuItemAttribute(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null
    ):
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel( parcel: Parcel, flags: Int ) {
        parcel.writeInt(this@MenuItemAttribute.id)
        parcel.writeString(this@MenuItemAttribute.name)
    }
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<MenuItemAttribute>
        {
            override fun createFromParcel( _in: Parcel )
                    = MenuItemAttribute( _in.readInt(), _in.readString() )

            override fun newArray( size: Int ): Array<MenuItemAttribute?>
                    = arrayOfNulls(size)
        }
    }
    /**
     * Plain Int codes for attribute kinds, kept as constants in a companion object; the class
     * itself holds no state.
     */
    class AttributeType {
        companion object {
            const val UNKNOWN     = 0
            const val NEW         = 1
            const val SALE        = 2
            const val VEGETARIAN  = 3
            const val HOT         = 4
            const val GARLIC      = 5
            const val BESTSELLER  = 6
        }
    }
}
