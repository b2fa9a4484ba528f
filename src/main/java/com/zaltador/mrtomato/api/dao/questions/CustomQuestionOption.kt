/*
 * Holds one answer option of a custom question, mapped by Gson and passed between Android
 * components as a Parcelable.
 */
package com.zaltador.mrtomato.api.dao.questions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Dao class for custom question option.
 */

data class CustomQuestionOption(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String,
        @SerializedName("questionId") var questionId: Int = 0,
        @SerializedName("isCorrect") var isCorrect: Boolean = false) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The Creator reads the fields back in this same order: id, name, questionId, then the flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(questionId)
        // The flag is written as an int, 1 for true and 0 for false, and reading treats any
        // nonzero value as true.
        parcel.writeInt(if (isCorrect) 1 else 0)
    }

    class Creator : Parcelable.Creator<CustomQuestionOption> {
        override fun createFromParcel(`in`: Parcel): CustomQuestionOption = CustomQuestionOption(
                `in`.readInt(), `in`.readString()!!, `in`.readInt(), `in`.readInt() != 0)

        override fun newArray(size: Int): Array<CustomQuestionOption?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CustomQuestionOption> = Creator()
    }
}
