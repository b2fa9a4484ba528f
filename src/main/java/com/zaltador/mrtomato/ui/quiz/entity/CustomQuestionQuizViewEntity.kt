/*
 * Represents a custom quiz question for the UI: the nested Mapper builds it from an API
 * CustomQuestionType, and it is passed between components as a Parcelable. The optional material
 * item ties the question to a dish, wine or etiquette record, and both statistics accessors turn
 * the item's type into the matching id field. writeToParcel and CREATOR must write and read fields
 * in the same order, with each list prefixed by its size and the material item prefixed by a
 * presence flag.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.quiz.CustomQuestionType
import com.zaltador.mrtomato.api.dao.quiz.IntQuestionType
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.CustomQuestionStatisticsItem
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.CustomQuestionStatisticsItemViewEntity
import com.zaltador.mrtomato.utils.mapFromEntity

class CustomQuestionQuizViewEntity(
	override val id: String,
	override val quizType: String,
	override val questionMaterialItem: QuestionMaterialItem?,
	val questionId: Int,
	val questionName: String? = null,
	val image: String? = null,
	var customQuestionType: Int,
	var correctOptions: List<Int>,
	var options: List<CustomQuestionOptionViewEntity>
) : BaseQuizQuestionViewEntity, Parcelable {

	// Material question types: 1 = dish, 4 = wine, 2 = etiquette
	override fun getStatisticsItemViewEntity(isCorrectAnswer: Boolean, createDateTime: Long): BaseQuestionStatisticItemViewEntity = CustomQuestionStatisticsItemViewEntity(
		questionIdentifier = id,
		isCorrectAnswer = isCorrectAnswer,
		createDateTime = createDateTime,
		questionId = questionId,
		menuItemId = questionMaterialItem?.takeIf { it.questionType == IntQuestionType.MENU }?.id,
		wineItemId = questionMaterialItem?.takeIf { it.questionType == IntQuestionType.ALCOHOL }?.id,
		etiquetteId = questionMaterialItem?.takeIf { it.questionType == IntQuestionType.ETIQUETTE }?.id,
	)

	/**
	 * Builds a new item on every read; a material type other than 1, 2 or 4 leaves all three ids
	 * unset, as does a null material item.
	 */
	override val statisticsItem: BaseQuestionStatisticItem
		get() = CustomQuestionStatisticsItem().apply {
			questionIdentifier = this@CustomQuestionQuizViewEntity.id
			this.questionId = this@CustomQuestionQuizViewEntity.questionId
			questionMaterialItem?.let {
				when (it.questionType) {
					1 -> menuItemId = it.id
					2 -> etiquetteId = it.id
					4 -> wineItemId = it.id
				}
			}
		}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.apply {
			writeString(id)
			writeString(quizType)
			// Presence flag: 1 followed by the item's own fields, or 0 alone, which
			// createFromParcel reads back as null.
			if (questionMaterialItem != null) {
				writeInt(1)
				questionMaterialItem.writeToParcel(parcel, 0)
			} else {
				writeInt(0)
			}
			writeInt(questionId)
			writeString(questionName)
			writeString(image)
			writeInt(customQuestionType)

			// The size comes first so the reader knows how many ints follow; for correctOptions
			// [3, 5] this writes 2, 3, 5.
			val correctOptionSize = correctOptions.size
			writeInt(correctOptionSize)
			correctOptions.forEach {
				writeInt(it)
			}
			val optionsSize = options.size
			writeInt(optionsSize)
			options.forEach {
				it.writeToParcel(parcel, 0)
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<CustomQuestionQuizViewEntity> {

		/**
		 * Fails with a NullPointerException if id or quizType was written as null.
		 */
		override fun createFromParcel(parcel: Parcel): CustomQuestionQuizViewEntity = CustomQuestionQuizViewEntity(
			id = parcel.readString()!!,
			quizType = parcel.readString()!!,
			questionMaterialItem = if (parcel.readInt() != 0) QuestionMaterialItem.CREATOR.createFromParcel(parcel) else null,
			questionId = parcel.readInt(),
			questionName = parcel.readString(),
			image = parcel.readString(),
			customQuestionType = parcel.readInt(),
			correctOptions = let {
				var optionSize = parcel.readInt()
				// Reads exactly the count written earlier, one int per element, before the options
				// block starts.
				List(optionSize) {
					parcel.readInt()
				}
			},
			options = let {
				var optionSize = parcel.readInt()
				List(optionSize) {
					CustomQuestionOptionViewEntity.CREATOR.createFromParcel(parcel)
				}
			}
		)

		override fun newArray(size: Int): Array<CustomQuestionQuizViewEntity?> = arrayOfNulls(size)
	}

	/**
	 * Takes the first non-null of menuItem, wineItem and etiquette, so a question with both a dish
	 * and a wine keeps only the dish; missing ids and types become 0, and missing lists become
	 * empty.
	 */
	class Mapper : BaseQuestionMapper<CustomQuestionType, CustomQuestionQuizViewEntity> {

		override fun fromEntity(type: CustomQuestionType): CustomQuestionQuizViewEntity = CustomQuestionQuizViewEntity(
			id = type.id,
			quizType = type.quizType,
			questionMaterialItem = type.menuItem?.let { QuestionMaterialItem.fromDishMenuItem(it) }
				?: type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) }
				?: type.etiquette?.let { QuestionMaterialItem.fromStandardItem(it) },
			questionId = type.questionId ?: 0,
			questionName = type.questionName,
			image = type.image,
			customQuestionType = type.customQuestionType ?: 0,
			correctOptions = type.correctOptions.orEmpty(),
			options = type.options.orEmpty().mapFromEntity(CustomQuestionOptionViewEntity.Mapper())
		)
	}

}
