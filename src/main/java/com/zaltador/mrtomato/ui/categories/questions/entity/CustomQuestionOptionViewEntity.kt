/*
 * Carries one answer option of a custom question through the UI, can be written to and rebuilt
 * from an Android Parcel, and converts to and from the API-layer CustomQuestionOption. The parcel
 * code writes and reads seven fields in one fixed order, with each boolean stored as 1 or 0. The
 * Mapper copies only id, name, questionId and isCorrect, so uuid, isRemovable and isValidation
 * exist only on the UI side.
 */
package com.zaltador.mrtomato.ui.categories.questions.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.questions.CustomQuestionOption
import com.zaltador.mrtomato.common.BaseEntityMapper

data class CustomQuestionOptionViewEntity(
    val uuid: Int = 0,
    val isRemovable: Boolean = false,
    val isValidation: Boolean = false,
    val id: Int = 0,
    val name: String? = null,
    val questionId: Int = 0,
    val isCorrect: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CustomQuestionOptionViewEntity> {
        override fun createFromParcel(parcel: Parcel): CustomQuestionOptionViewEntity {
            // Arguments are read in exactly the order writeToParcel writes them; reordering either
            // side shifts every later field.
            return CustomQuestionOptionViewEntity(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CustomQuestionOptionViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uuid)
        dest.writeInt(if (isRemovable) 1 else 0)
        dest.writeInt(if (isValidation) 1 else 0)
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(questionId)
        dest.writeInt(if (isCorrect) 1 else 0)
    }

    class Mapper :
        BaseEntityMapper<CustomQuestionOption, CustomQuestionOptionViewEntity> {
        /**
         * uuid, isRemovable and isValidation take their defaults of 0, false and false.
         */
        override fun fromEntity(type: CustomQuestionOption) = CustomQuestionOptionViewEntity(
            id = type.id,
            name = type.name,
            questionId = type.questionId,
            isCorrect = type.isCorrect
        )

        /**
         * A null name is sent as an empty string, because the API type takes a non-null name.
         */
        override fun toEntity(type: CustomQuestionOptionViewEntity) =
            CustomQuestionOption(
                id = type.id,
                name = type.name.orEmpty(),
                questionId = type.questionId,
                isCorrect = type.isCorrect
            )
    }
}
