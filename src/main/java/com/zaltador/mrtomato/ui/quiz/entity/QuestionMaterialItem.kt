/*
 * Describes the item a quiz question is about, such as a dish, an alcohol item or a standard item,
 * in a form that can be passed through a Parcel. The companion factories map the three API types
 * and set questionType from IntQuestionType. They also set itemType to fixed values: 1, 4 and 2.
 * The media and category fields are nested Parcelables, each written behind a presence flag.
 * CREATOR reads every field back in the order writeToParcel writes them.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.menu.MenuItem
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.quiz.IntQuestionType
import com.zaltador.mrtomato.api.dao.standards.StandardItem
import com.zaltador.mrtomato.media.MediaObject

data class QuestionMaterialItem(
    val questionType: Int,
    val id: Int,
    val itemType: Int,
    val itemSubType: Int = 0,
    val name: String?,
    val media: MediaObject?,
    val category: QuestionMaterialCategory?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(questionType)
            writeInt(id)
            writeInt(itemType)
            writeInt(itemSubType)
            writeString(name)
            // A 1 flag is followed by the nested body, and a 0 flag stands alone. CREATOR reads
            // the flag first to decide whether to call the nested creator.
            media?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
            category?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The media is set only when imageFileName is non-null. The category is always built here,
         * because item.category is used without a null check.
         */
        fun fromDishMenuItem(item: MenuItem): QuestionMaterialItem {
            return QuestionMaterialItem(
                questionType = IntQuestionType.MENU,
                id = item.id,
                itemType = 1,
                name = item.name,
                media = item.imageFileName?.let { MediaObject(fileName = it) },
                category = item.category.let { QuestionMaterialCategory(it.id, it.name) }
            )
        }

        /**
         * The media comes from the first media file that has a non-null file name. For example,
         * files named null, "a.jpg" and "b.jpg" give a MediaObject for "a.jpg". If no file has a
         * name, media is null.
         */
        fun fromAlcoholMenuItem(item: AlcoholMenuItem): QuestionMaterialItem {
            return QuestionMaterialItem(
                questionType = IntQuestionType.ALCOHOL,
                id = item.id,
                itemType = 4,
                itemSubType = item.type,
                name = item.name,
                media = item.mediaFiles.firstOrNull { it.fileName != null }?.fileName?.let { MediaObject(fileName = it) },
                category = item.category.let { QuestionMaterialCategory(it.id, it.name) }
            )
        }

        /**
         * Here mediaFiles and etiquetteCategory may be null, and each then leaves its field null.
         * itemSubType keeps its default of 0.
         */
        fun fromStandardItem(item: StandardItem): QuestionMaterialItem {
            return QuestionMaterialItem(
                questionType = IntQuestionType.ETIQUETTE,
                id = item.id,
                itemType = 2,
                name = item.title,
                media = item.mediaFiles?.firstOrNull { it.fileName != null }?.fileName?.let { MediaObject(fileName = it) },
                category = item.etiquetteCategory?.let { QuestionMaterialCategory(it.id, it.name) }
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<QuestionMaterialItem> = object : Parcelable.Creator<QuestionMaterialItem> {
            override fun createFromParcel(parcel: Parcel): QuestionMaterialItem {
                return parcel.run {
                    QuestionMaterialItem(
                        questionType = readInt(),
                        id = readInt(),
                        itemType = readInt(),
                        itemSubType = readInt(),
                        name = readString(),
                        media = if (readInt() == 0) null else MediaObject.CREATOR.createFromParcel(this),
                        category = if (readInt() == 0) null else QuestionMaterialCategory.CREATOR.createFromParcel(this)
                    )
                }
            }

            override fun newArray(size: Int): Array<QuestionMaterialItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
