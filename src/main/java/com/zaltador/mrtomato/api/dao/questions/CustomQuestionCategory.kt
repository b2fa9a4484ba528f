/*
 * Holds one question category, with Gson field names for JSON, and carries it through a Parcel.
 * The values go in the order id, index, name, image, questionsCount, a flagged and sized
 * restaurant list, then systemAccessLevel. CustomQuestion writes and reads a category in the
 * middle of its own parcel. If the reads here and the writes here ever differ in count or order,
 * CustomQuestion's later fields are misread too.
 */
package com.zaltador.mrtomato.api.dao.questions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions

data class CustomQuestionCategory (
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("index")
    var index: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("questionsCount")
    var questionsCount: Int = 0,
    @SerializedName("restaurants")
    var restaurants: List<RestaurantSimple>? = null,
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable {
    constructor(): this(id = 0, index = 0, name = null,
        image = null, questionsCount = 0, restaurants = null, systemAccessLevel = Permissions.SystemAccessLevelType.Restaurant)
    /**
     * Reads in the same order writeToParcel writes. Named arguments are evaluated top to bottom,
     * so the order written here is the read order.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        index = parcel.readInt(),
        name = parcel.readString(),
        image = parcel.readString(),
        questionsCount = parcel.readInt(),
        restaurants = if (parcel.readInt() != 0) {
            // This runs only after a flag of 1. The size then drives the number of
            // RestaurantSimple reads, so 0 gives an empty list and not null.
            val size = parcel.readInt()
            val list = arrayListOf<RestaurantSimple>()
            repeat(size) {list.add(RestaurantSimple.CREATOR.createFromParcel(parcel))}
            list
        }
        else null,
        systemAccessLevel = parcel.readInt()
    )

    /**
     * name and image go in with writeString, which takes null, so they need no flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(index)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(questionsCount)
        // Writes 1, the size, and then each restaurant. A null list writes only 0.
        if (restaurants != null) {
            parcel.writeInt(1)
            parcel.writeInt(restaurants!!.size)
            restaurants!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(systemAccessLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CustomQuestion also calls createFromParcel when its category flag is 1.
     */
    companion object CREATOR :Parcelable.Creator<CustomQuestionCategory> {
        override fun createFromParcel(parcel: Parcel): CustomQuestionCategory {
            return CustomQuestionCategory(parcel)
        }

        override fun newArray(size: Int): Array<CustomQuestionCategory?> {
            return arrayOfNulls(size)
        }
    }
}
