/*
 * Holds one custom question, with Gson field names for JSON, and carries it between Android
 * components through a Parcel. writeToParcel and the private Parcel constructor must keep the same
 * field order, because the parcel holds only raw values. Each nullable field starts with a flag, 1
 * or 0, and lists also carry their size. Nested category, restaurant, option and permission
 * objects write themselves with their own writeToParcel and are rebuilt through their CREATOR.
 * Android calls CREATOR to rebuild instances from a parcel.
 */
package com.zaltador.mrtomato.api.dao.questions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions

data class CustomQuestion(
    @SerializedName("id")
    var id:Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("questionType")
    var questionType :Int? = null,
    @SerializedName("questionCategoryId")
    var questionCategoryId: Int = 0,
    @SerializedName("menuItemId")
    var menuItemId: Int = 0,
    @SerializedName("etiquetteId")
    var etiquetteId: Int = 0,
    @SerializedName("wineItemId")
    var wineItemId: Int = 0,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("restaurants")
    var restaurants: List<RestaurantSimple>? = null,
    @SerializedName("systemAccessLevel")
    var systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
    @SerializedName("questionCategory")
    var questionCategory: CustomQuestionCategory? = null,
    @SerializedName("customOptions")
    var customOptions: List<CustomQuestionOption>? = null,
    @SerializedName("rolesPermissions")
    var rolesPermissions: Permissions? = null
) : Parcelable {
    /**
     * Builds an instance with every field at the same default as the primary constructor, so
     * callers need no arguments.
     */
    constructor():this(id = 0, name = null, questionType = null, questionCategoryId = 0,
        menuItemId = 0, etiquetteId = 0, wineItemId = 0, image = null,
        restaurants = null, systemAccessLevel = Permissions.SystemAccessLevelType.Restaurant, questionCategory = null, customOptions = null,
        rolesPermissions = null)
    /**
     * Kotlin evaluates these named arguments in written order, so each read takes the next value
     * exactly as writeToParcel wrote it. A 0 flag gives null and reads nothing more for that
     * field.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        name = parcel.readString(),
        questionType = if (parcel.readInt() != 0) parcel.readInt() else null,
        questionCategoryId = parcel.readInt(),
        menuItemId = parcel.readInt(),
        etiquetteId = parcel.readInt(),
        wineItemId = parcel.readInt(),
        image = parcel.readString(),
        restaurants = if (parcel.readInt() != 0) {
            // The size follows the flag. Two restaurants give 1, 2, then two restaurant records.
            // An empty list gives 1, 0 and comes back as an empty list, not null.
            val size = parcel.readInt()
            val array = arrayListOf<RestaurantSimple>()
            repeat(size) {array.add(RestaurantSimple.CREATOR.createFromParcel(parcel))}
            array
        } else null,
        systemAccessLevel = parcel.readInt(),
        questionCategory =
        if (parcel.readInt() != 0) CustomQuestionCategory.CREATOR.createFromParcel(parcel)
        else null,
        customOptions = if (parcel.readInt()!= 0) {
            // The same layout as restaurants. Each option is read by its own CREATOR, which must
            // use exactly what the option's writeToParcel wrote, or every later field here is
            // misread.
            val size = parcel.readInt()
            val result = arrayListOf<CustomQuestionOption>()
            repeat(size) {result.add(CustomQuestionOption.CREATOR.createFromParcel(parcel))}
            result
        } else null,
        rolesPermissions = if (parcel.readInt() != 0) Permissions.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * The flags value is not used, and nested objects are written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // A null writes only 0, so a questionType of 0 reads back as 0 (written 1, 0) and never as
        // null.
        if (questionType != null) {
            parcel.writeInt(1)
            parcel.writeInt(questionType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(questionCategoryId)
        parcel.writeInt(menuItemId)
        parcel.writeInt(etiquetteId)
        parcel.writeInt(wineItemId)
        parcel.writeString(image)
        // The layout is flag, size, then each record, which the constructor's restaurants branch
        // reads back in that order.
        if (restaurants != null) {
            parcel.writeInt(1)
            parcel.writeInt(restaurants!!.size)
            restaurants!!.forEach { it.writeToParcel(parcel,0) }
        } else {
            parcel.writeInt(0)
        }
        // systemAccessLevel is never null, so it is written with no flag.
        parcel.writeInt(systemAccessLevel)
        if (questionCategory != null) {
            parcel.writeInt(1)
            questionCategory!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The same flag, size and records layout as restaurants.
        if (customOptions != null) {
            parcel.writeInt(1)
            parcel.writeInt(customOptions!!.size)
            customOptions!!.forEach {it.writeToParcel(parcel, 0)}
        }
        else {
            parcel.writeInt(0)
        }
        // This is the last value written, and it matches the constructor's last read.
        if (rolesPermissions != null) {
            parcel.writeInt(1)
            rolesPermissions!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this companion to rebuild a CustomQuestion and to size arrays of them, which
     * start all null.
     */
    companion object CREATOR : Parcelable.Creator<CustomQuestion> {
        override fun createFromParcel(parcel: android.os.Parcel) : CustomQuestion{
            return CustomQuestion(parcel)
        }

        override fun newArray(size: Int): Array<CustomQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
