/*
 * Holds an ingredient and a flag for whether its values are shown, and writes them to a Parcel by
 * hand. The ingredient's own parcel form goes first, then the flag as an int, and the creator
 * reads them back in that same order.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.data

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

data class IngredientPreviewBundle(
    val ingredient: MenuItemIngredientViewEntity,
    val shouldDisplayIngredientValues: Boolean
): Parcelable {

    class Creator : Parcelable.Creator<IngredientPreviewBundle> {
        /**
         * Reading must follow the order used in writeToParcel. Any nonzero int gives true, so a
         * written 1 gives true and 0 gives false.
         */
        override fun createFromParcel(parcel: Parcel): IngredientPreviewBundle {
            return IngredientPreviewBundle(
                ingredient = MenuItemIngredientViewEntity.CREATOR.createFromParcel(parcel),
                shouldDisplayIngredientValues = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<IngredientPreviewBundle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IngredientPreviewBundle> = Creator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ingredient.writeToParcel(dest, 0)
        dest.writeInt(if (shouldDisplayIngredientValues) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
