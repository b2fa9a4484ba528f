/*
 * Holds a menu category's id and name for the UI, converts it to and from the dish and wine
 * category API models, and lets it pass through Parcels. The two mappers copy the same two fields
 * by name and differ only in the model type they build or read. writeToParcel and createFromParcel
 * must keep the same field order: id first, then name.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategorySimple
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategorySimple
import com.zaltador.mrtomato.common.BaseEntityMapper

data class MenuCategorySimpleViewEntity(var id: Int = 0, var name: String? = null): Parcelable {

    class MapperDish : BaseEntityMapper<DishMenuCategorySimple, MenuCategorySimpleViewEntity> {
        override fun fromEntity(type: DishMenuCategorySimple): MenuCategorySimpleViewEntity {
            return MenuCategorySimpleViewEntity(
                id = type.id,
                name = type.name
            )
        }

        override fun toEntity(type: MenuCategorySimpleViewEntity): DishMenuCategorySimple {
            return DishMenuCategorySimple(
                id = type.id,
                name = type.name
            )
        }
    }

    /**
     * Mirrors MapperDish for wine categories, so the same view entity can stand for either model
     * type.
     */
    class MapperWine : BaseEntityMapper<WineCategorySimple, MenuCategorySimpleViewEntity> {
        override fun fromEntity(type: WineCategorySimple): MenuCategorySimpleViewEntity {
            return MenuCategorySimpleViewEntity(
                id = type.id,
                name = type.name
            )
        }

        override fun toEntity(type: MenuCategorySimpleViewEntity): WineCategorySimple {
            return WineCategorySimple(
                id = type.id,
                name = type.name
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only two fields are written: id as an int and name as a possibly null string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<MenuCategorySimpleViewEntity> {
        override fun createFromParcel(parcel: Parcel): MenuCategorySimpleViewEntity {
            // Kotlin evaluates arguments left to right, so id is read before name, matching the
            // order writeToParcel uses.
            return MenuCategorySimpleViewEntity(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MenuCategorySimpleViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
