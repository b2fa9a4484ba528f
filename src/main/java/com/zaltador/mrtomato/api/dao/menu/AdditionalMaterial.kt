/*
 * Holds one additional material entry that Gson fills by its serialized field names, and lets it
 * be passed as an Android Parcelable. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order, because a Parcel stores values by position, not by name.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdditionalMaterial(
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("categoryId")
        val categoryId: Int = 0,
        @SerializedName("categoryName")
        val categoryName: String?,
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String?,
        @SerializedName("image")
        val image: String?
) : Parcelable {
  override fun describeContents(): Int = 0

  /**
   * Writes ints and nullable strings interleaved in constructor order, so any reordering here
   * needs the same change in createFromParcel.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(type)
    dest.writeInt(categoryId)
    dest.writeString(categoryName)
    dest.writeInt(id)
    dest.writeString(name)
    dest.writeString(image)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AdditionalMaterial> =
            object : Parcelable.Creator<AdditionalMaterial> {
              // Reads back by position: the arguments follow constructor order, so the first two
              // readInt calls fill type and categoryId.
              override fun createFromParcel(source: Parcel): AdditionalMaterial =
                      AdditionalMaterial(source.readInt(),
                              source.readInt(),
                              source.readString(),
                              source.readInt(),
                              source.readString(),
                              source.readString())

              override fun newArray(size: Int): Array<AdditionalMaterial?> =
                      Array(size) { null }
            }
  }
}
