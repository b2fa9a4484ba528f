/*
 * Holds a standard item's id and optional name for the UI, lets it pass through a Parcel, and
 * converts it to and from StandardItemSimple through Mapper.
 */
package com.zaltador.mrtomato.ui.categories.standards.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.standards.StandardItemSimple
import com.zaltador.mrtomato.common.BaseEntityMapper

data class StandardItemSimpleViewEntity(
    val id: Int = 0,
    val name: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<StandardItemSimpleViewEntity> {
        override fun createFromParcel(parcel: Parcel): StandardItemSimpleViewEntity {
            // Reads the int before the string, matching the order writeToParcel writes them;
            // swapping either side would misread the fields.
            return StandardItemSimpleViewEntity(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<StandardItemSimpleViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StandardItemSimpleViewEntity> = Creator()
    }

    class Mapper : BaseEntityMapper<StandardItemSimple, StandardItemSimpleViewEntity> {
        override fun fromEntity(type: StandardItemSimple): StandardItemSimpleViewEntity {
            return StandardItemSimpleViewEntity(type.id, type.name)
        }

        override fun toEntity(type: StandardItemSimpleViewEntity): StandardItemSimple {
            return StandardItemSimple(type.id, type.name)
        }
    }
}
