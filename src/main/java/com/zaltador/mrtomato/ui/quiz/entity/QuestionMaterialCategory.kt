/*
 * Holds a category id and an optional name that can be written to a Parcel and restored. The id is
 * written as an int and the name as a nullable string, and createFromParcel reads them back in the
 * same order.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import android.os.Parcel
import android.os.Parcelable

data class QuestionMaterialCategory(
    val id: Int,
    val name: String?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionMaterialCategory> {
        override fun createFromParcel(parcel: Parcel): QuestionMaterialCategory {
            return parcel.run {
                QuestionMaterialCategory(
                    id = readInt(),
                    name = readString()
                )
            }
        }

        override fun newArray(size: Int): Array<QuestionMaterialCategory?> {
            return arrayOfNulls(size)
        }
    }
}
