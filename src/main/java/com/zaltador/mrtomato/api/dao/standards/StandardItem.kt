/*
 * Holds one standard item, filled by Gson through the SerializedName keys and passed between
 * Android components as a Parcelable. The writeToParcel method writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. Each nullable list or nested
 * object is preceded by an int flag: 1 means present and 0 means null. Present lists also carry
 * their size before the elements. The CREATOR companion is the entry point the framework calls to
 * rebuild an instance from a Parcel.
 */
package com.zaltador.mrtomato.api.dao.standards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.AdditionalMaterial
import com.zaltador.mrtomato.api.dao.permissions.Permissions

/**
 * Every property has a default, so Gson and callers can build an item with fields missing;
 * systemAccessLevel then starts at the Restaurant level rather than 0.
 */
data class StandardItem(
        @SerializedName("id")
        var id : Int = 0,
        @SerializedName("title")
        var title : String? = null,
        @SerializedName("description")
        var description : String? = null,
        @SerializedName("mediaFiles")
        var mediaFiles : List<MediaFileObject>? = null,
        @SerializedName("etiquetteCategory")
        var etiquetteCategory : StandardCategorySimple? = null,
        @SerializedName("etiquetteRestaurants")
        var etiquetteRestaurants : List<RestaurantSimple>? = null,
        @SerializedName("materialLinks")
        var materialLinks : List<AdditionalMaterial>? = null,
        @SerializedName("systemAccessLevel")
        var systemAccessLevel : Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {

    /**
     * The reads must match writeToParcel one for one, because a Parcel has no field names; an
     * extra or missing read shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            kotlin.run {
                // For example, two media files arrive as 1, 2 and then two MediaFileObject
                // records. A written empty list arrives as 1, 0 and comes back empty rather than
                // null.
                if (parcel.readInt() != 0) {
                    val size : Int = parcel.readInt()
                    val array : ArrayList<MediaFileObject> = ArrayList(size)
                    for (i in 0 until size) {
                        array.add(MediaFileObject.CREATOR.createFromParcel(parcel))
                    }
                    array
                } else {
                    null
                }
            },
            kotlin.run {
                // The nested category has no size prefix; its own CREATOR must read exactly what
                // its writeToParcel wrote.
                if (parcel.readInt() != 0) {
                    StandardCategorySimple.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            },
            kotlin.run {
                if (parcel.readInt() != 0) {
                    val size : Int = parcel.readInt()
                    val array : ArrayList<RestaurantSimple> = ArrayList(size)
                    for (i in 0 until size) {
                        array.add(RestaurantSimple.CREATOR.createFromParcel(parcel))
                    }
                    array
                } else {
                    null
                }
            },
            kotlin.run {
                if (parcel.readInt() != 0) {
                    val size : Int = parcel.readInt()
                    val array : ArrayList<AdditionalMaterial> = ArrayList(size)
                    for (i in 0 until size) {
                        array.add(AdditionalMaterial.CREATOR.createFromParcel(parcel))
                    }
                    array
                } else {
                    null
                }
            },
            parcel.readInt()
    )

    /**
     * A value of 0 declares that no file descriptors are among the flattened contents.
     */
    override fun describeContents() : Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // Elements are written inline with flags 0, so a null list and an empty list stay distinct
        // after the round trip.
        if (mediaFiles != null) {
            parcel.writeInt(1)
            parcel.writeInt(mediaFiles!!.size)
            for (item in mediaFiles!!) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (etiquetteCategory != null) {
            parcel.writeInt(1)
            etiquetteCategory!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (etiquetteRestaurants != null) {
            parcel.writeInt(1)
            parcel.writeInt(etiquetteRestaurants!!.size)
            for (item in etiquetteRestaurants!!) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (materialLinks != null) {
            parcel.writeInt(1)
            parcel.writeInt(materialLinks!!.size)
            for (item in materialLinks!!) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // The access level is written last to match the final readInt in the Parcel constructor.
        parcel.writeInt(systemAccessLevel)
    }

    /**
     * Parcelable requires the creator to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<StandardItem> {
        override fun createFromParcel(parcel: Parcel): StandardItem {
            return StandardItem(parcel)
        }

        override fun newArray(size: Int): Array<StandardItem?> {
            return arrayOfNulls(size)
        }
    }

}
