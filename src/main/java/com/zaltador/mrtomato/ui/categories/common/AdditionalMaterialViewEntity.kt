/*
 * Holds one additional material for the UI and moves it between layers. The nested mapper copies
 * the six fields to and from the API model. The parcel methods let the entity be passed through
 * Android parcels. Writing and reading must use the same field order, or every later field is read
 * wrongly.
 */
package com.zaltador.mrtomato.ui.categories.common

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.AdditionalMaterial
import com.zaltador.mrtomato.common.BaseEntityMapper

data class AdditionalMaterialViewEntity(
    val type: Int = 0,
    val categoryId: Int = 0,
    val categoryName: String?,
    val id: Int,
    val name: String?,
    val image: String?
) : Parcelable {
    /**
     * Copies the same six fields each way. toEntity passes them by position, so their order must
     * match the AdditionalMaterial constructor's parameter order.
     */
    class Mapper : BaseEntityMapper<AdditionalMaterial, AdditionalMaterialViewEntity> {
        override fun fromEntity(type: AdditionalMaterial): AdditionalMaterialViewEntity {
            return AdditionalMaterialViewEntity(
                type = type.type,
                categoryId = type.categoryId,
                categoryName = type.categoryName,
                id = type.id,
                name = type.name,
                image = type.image
            )
        }

        override fun toEntity(type: AdditionalMaterialViewEntity): AdditionalMaterial {
            return AdditionalMaterial(
                type.type,
                type.categoryId,
                type.categoryName,
                type.id,
                type.name,
                type.image
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<AdditionalMaterialViewEntity> {
        /**
         * Reads values in the exact order writeToParcel writes them: int, int, string, int,
         * string, string. Any mismatch shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): AdditionalMaterialViewEntity {
            return AdditionalMaterialViewEntity(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AdditionalMaterialViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    /**
     * Adding a field means writing it here and reading it at the same position in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(categoryId)
        parcel.writeString(categoryName)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
    }
}
