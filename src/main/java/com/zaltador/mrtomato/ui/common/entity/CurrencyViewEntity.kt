/*
 * Holds a currency as the UI shows it. Mapper converts to and from the CurrenciesResp response
 * type, and a hand-written Parcelable implementation writes id, name, then the selection flag as
 * an int. createFromParcel reads the values back in that same order, so the two methods have to
 * change together.
 */
package com.zaltador.mrtomato.ui.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.CurrenciesResp
import com.zaltador.mrtomato.common.BaseEntityMapper

data class CurrencyViewEntity(
    val id: Int = 0,
    val name: String = "",
    val isSelected: Boolean = false
) : Parcelable {

    class Mapper : BaseEntityMapper<CurrenciesResp, CurrencyViewEntity> {

        /**
         * The response has no selection state, so every mapped currency starts unselected.
         */
        override fun fromEntity(type: CurrenciesResp): CurrencyViewEntity {
            return CurrencyViewEntity(
                id = type.id,
                name = type.name,
                isSelected = false
            )
        }

        /**
         * The selection flag is dropped because CurrenciesResp has only an id and a name.
         */
        override fun toEntity(type: CurrencyViewEntity): CurrenciesResp {
            return CurrenciesResp(
                id = type.id,
                name = type.name
            )
        }
    }

    class Creator : Parcelable.Creator<CurrencyViewEntity> {
        /**
         * name is non-null when written, so readString returns a value here; 1 is read back as
         * true and 0 as false.
         */
        override fun createFromParcel(parcel: Parcel): CurrencyViewEntity {
            return CurrencyViewEntity(
                id = parcel.readInt(),
                name = parcel.readString()!!,
                isSelected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CurrencyViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyViewEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with (parcel) {
        writeInt(id)
        writeString(name)
        writeInt(if (isSelected) 1 else 0)
    }
}
