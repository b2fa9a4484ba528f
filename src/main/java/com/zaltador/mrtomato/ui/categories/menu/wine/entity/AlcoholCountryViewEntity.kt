/*
 * Holds a wine country and its regions as a Parcelable view model and converts it to and from the
 * API AlcoholCountry. writeToParcel stores the id, the name, the region count and then each region
 * record. The Parcel constructor reads those values back in the same order, so the two must change
 * together. The Mapper converts each region through AlcoholCountryRegionViewEntity.Mapper.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountry
import com.zaltador.mrtomato.common.BaseEntityMapper

class AlcoholCountryViewEntity(
    var id: Int,

    val name: String?,

    val regions: List<AlcoholCountryRegionViewEntity>,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        {
            val list = mutableListOf<AlcoholCountryRegionViewEntity>()
            // The count is read once, when the range is built, so a stored 3 reads exactly the
            // three region records that follow it.
            for (i in 0 until parcel.readInt()) {
                list.add(AlcoholCountryRegionViewEntity.createFromParcel(parcel))
            }
            list
        }.invoke(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // The size goes before the items so the reader knows how many region records to read.
        parcel.writeInt(regions.size)
        for (item in regions) {
            item.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlcoholCountryViewEntity> {
        override fun createFromParcel(parcel: Parcel): AlcoholCountryViewEntity {
            return AlcoholCountryViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<AlcoholCountryViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<AlcoholCountry, AlcoholCountryViewEntity> {
        override fun toEntity(type: AlcoholCountryViewEntity): AlcoholCountry {
            return AlcoholCountry(
                id = type.id,
                name = type.name,
                regions = type.regions.map {
                    AlcoholCountryRegionViewEntity.Mapper().toEntity(it)
                },
            )
        }

        override fun fromEntity(type: AlcoholCountry): AlcoholCountryViewEntity {
            return AlcoholCountryViewEntity(
                id = type.id,
                name = type.name,
                regions = type.regions?.map {
                    AlcoholCountryRegionViewEntity.Mapper().fromEntity(it)
                } ?: listOf(),
            )
        }
    }
}
