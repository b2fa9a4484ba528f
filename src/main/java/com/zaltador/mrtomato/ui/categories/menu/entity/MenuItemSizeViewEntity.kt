/*
 * Holds one size option of a menu item for the UI and lets it be passed between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel handle the seven fields in one fixed
 * order, which is what lets the read side rebuild the object. The static CREATOR field exposes
 * that Creator. Mapper converts between this view entity and MenuItemSize in both directions.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.MenuItemSize
import com.zaltador.mrtomato.common.BaseEntityMapper

data class MenuItemSizeViewEntity(
    var uuid: Int = -1,
    val id: Int = 0,
    var name: String? = null,
    var amount: String? = null,
    var measurementUnitsType: Int,
    var price: Double = -1.0,
    var calories: Int = -1
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel format: createFromParcel reads the same seven values in
     * the same sequence, so adding, removing or reordering a field must be done in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(uuid)
            writeInt(id)
            writeString(name)
            writeString(amount)
            writeInt(measurementUnitsType)
            writeDouble(price)
            writeInt(calories)
        }
    }

    class Creator : Parcelable.Creator<MenuItemSizeViewEntity> {

        override fun createFromParcel(parcel: Parcel): MenuItemSizeViewEntity {
            val uuid = parcel.readInt()
            val id = parcel.readInt()
            val name = parcel.readString()
            val amount = parcel.readString()
            val measurementUnitsType = parcel.readInt()
            val price = parcel.readDouble()
            val calories = parcel.readInt()

            return MenuItemSizeViewEntity(
                uuid,
                id,
                name,
                amount,
                measurementUnitsType,
                price,
                calories
            )
        }

        override fun newArray(size: Int): Array<MenuItemSizeViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field on the class, which is where Android's
         * Parcelable machinery looks it up.
         */
        @field:JvmField
        val CREATOR: Parcelable.Creator<MenuItemSizeViewEntity> = Creator()
    }

    class Mapper : BaseEntityMapper<MenuItemSize, MenuItemSizeViewEntity> {

        override fun toEntity(type: MenuItemSizeViewEntity): MenuItemSize {
            return MenuItemSize(
                type.id,
                type.name,
                type.amount,
                type.amount,
                type.measurementUnitsType,
                type.price,
                type.calories
            )
        }

        /**
         * The amount shown prefers amountStr and falls back to amount only when amountStr is null;
         * uuid is not passed, so mapped entities keep the default -1.
         */
        override fun fromEntity(type: MenuItemSize): MenuItemSizeViewEntity {
            return MenuItemSizeViewEntity(
                id = type.id,
                name = type.name,
                amount = type.amountStr ?: type.amount,
                measurementUnitsType = type.measurementUnitsType,
                price = type.price,
                calories = type.calories
            )
        }

    }
}
