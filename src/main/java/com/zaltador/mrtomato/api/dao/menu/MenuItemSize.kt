/*
 * Describes one size option of a menu item, with amount text, unit type, price and calories,
 * filled by Gson and passed through a Parcel.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MenuItemSize(
    @SerializedName("id")
    val id: Int=0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("amount")
    var amount: String? = null,
    @SerializedName("amountStr")
    var amountStr: String? = null,
    @SerializedName("measurementUnitsType")
    var measurementUnitsType: Int=0,
    @SerializedName("price")
    var price: Double = -1.0,
    @SerializedName("calories")
    var calories: Int = -1

    ):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the seven fields in declaration order; createFromParcel reads them back with matching
     * typed calls, so a change in order or type on one side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeString(this.name)
        parcel.writeString(this.amount)
        parcel.writeString(this.amountStr)
        parcel.writeInt(this.measurementUnitsType)
        parcel.writeDouble(this.price)
        parcel.writeInt(this.calories)
    }

    companion object CREATOR : Parcelable.Creator<MenuItemSize> {
        override fun createFromParcel(parcel: Parcel): MenuItemSize {
            val id = parcel.readInt()
            val name = parcel.readString()
            val amount = parcel.readString()
            val amountStr = parcel.readString()
            val measurementUnitsType = parcel.readInt()
            val price = parcel.readDouble()
            val calories = parcel.readInt()
            // Arguments are positional and must follow the constructor's parameter order; nullable
            // strings round-trip as null through writeString and readString.
            return MenuItemSize( id, name, amount, amountStr, measurementUnitsType, price, calories)

        }

        override fun newArray(size: Int): Array<MenuItemSize?> {
            return arrayOfNulls(size)
        }
    }
}
