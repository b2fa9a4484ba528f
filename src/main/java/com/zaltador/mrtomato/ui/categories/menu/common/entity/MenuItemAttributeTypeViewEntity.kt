/*
 * Wraps a menu item attribute for the UI as a Parcelable holding its enum type, an optional name
 * and a mutable selection flag. The nested Mapper converts to and from the API MenuItemAttribute
 * by matching numeric ids against the enum. The parcel methods write and read the three fields in
 * one fixed order.
 */
package com.zaltador.mrtomato.ui.categories.menu.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemAttribute
import com.zaltador.mrtomato.common.BaseEntityMapper

data class MenuItemAttributeTypeViewEntity (
    val type: MenuItemAttributeTypeViewEnum,
    val name: String? = null,
    var isSelected: Boolean = false
) : Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by constant name and restored with valueOf, so createFromParcel must
        // read type, name and flag in this same order.
        parcel.writeString(type.name)
        parcel.writeString(name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MenuItemAttributeTypeViewEntity> {
        override fun createFromParcel(parcel: Parcel): MenuItemAttributeTypeViewEntity {
            return MenuItemAttributeTypeViewEntity(
                type = MenuItemAttributeTypeViewEnum.valueOf(parcel.readString()!!),
                name = parcel.readString(),
                isSelected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<out MenuItemAttributeTypeViewEntity?> = arrayOfNulls(size)
    }

    class Mapper : BaseEntityMapper<MenuItemAttribute, MenuItemAttributeTypeViewEntity> {
        /**
         * first throws if no enum constant has the attribute's id, and isSelected always starts
         * false here, just as toEntity drops it.
         */
        override fun fromEntity(type: MenuItemAttribute) = MenuItemAttributeTypeViewEntity(
            type = MenuItemAttributeTypeViewEnum.values().first { it.id == type.id },
            name = type.name
        )

        override fun toEntity(type: MenuItemAttributeTypeViewEntity) = MenuItemAttribute(
            id = type.type.id,
            name = type.name
        )
    }
}
