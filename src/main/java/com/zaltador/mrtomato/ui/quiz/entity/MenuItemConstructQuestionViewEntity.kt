/*
 * Holds a quiz question in which the player rebuilds a dish or wine menu item from its
 * ingredients, in a Parcelable form the UI can pass between screens. Two nested mappers build it
 * from the API question objects, mapping each ingredient and wrapping the dish or wine item as a
 * QuestionMaterialItem. Once the question is answered, the quizType string decides whether a dish
 * or a wine statistics object is built, either for the UI or for the API. writeToParcel and
 * CREATOR must handle the fields in exactly the same order.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemConstructFromIngredientsQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemConstructFromIngredientsQuestion
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemConstructQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineMenuItemConstructQuestionStatisticItem
import com.zaltador.mrtomato.ui.categories.menu.entity.IngredientViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.DishMenuItemConstructQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.WineMenuItemConstructQuestionStatisticItemViewEntity

/**
 * Being a data class, equality and copy cover all five constructor fields, including both lists.
 */
data class MenuItemConstructQuestionViewEntity(
    override val id: String,
    override var quizType: String,
    override val questionMaterialItem: QuestionMaterialItem?,
    var allIngredients: List<IngredientViewEntity> = emptyList(),
    var correctIngredientIds: List<Int> = emptyList()
) : BaseQuizQuestionViewEntity, Parcelable {

    override fun getStatisticsItemViewEntity(isCorrectAnswer: Boolean, createDateTime: Long): BaseQuestionStatisticItemViewEntity? {
        // Only the two exact quizType strings produce a statistics view entity; any other value,
        // such as an empty string, returns null.
        return when (quizType) {
            "ConstructMenuItemFromIngredientsQuestionType" -> {
                DishMenuItemConstructQuestionStatisticItemViewEntity(
                    id, isCorrectAnswer, createDateTime, menuItemId = questionMaterialItem?.id
                )
            }
            "ConstructWineItemFromIngredientsQuestionType" -> {
                WineMenuItemConstructQuestionStatisticItemViewEntity(
                    id, isCorrectAnswer, createDateTime, wineItemId = questionMaterialItem?.id
                )
            }
            else -> null
        }
    }

    /**
     * A new object is built on every read. Any quizType other than the dish string, including
     * unknown ones, takes the wine branch, so this getter never returns null.
     */
    override val statisticsItem: BaseQuestionStatisticItem get() {
        val statisticsItem = if (quizType == "ConstructMenuItemFromIngredientsQuestionType") {
            DishMenuItemConstructQuestionStatisticItem().apply {
                menuItemId = questionMaterialItem?.id
            }
        } else {
            WineMenuItemConstructQuestionStatisticItem().apply {
                wineItemId = questionMaterialItem?.id
            }
        }
        // The identifier is set after the branch so that both subclasses receive it in one place.
        statisticsItem.questionIdentifier = id
        return statisticsItem
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(quizType)
            // A 1 or 0 flag comes before the optional item, so the reader can tell whether item
            // data follows or whether the next int already belongs to the ingredient count.
            writeInt(if (questionMaterialItem != null) 1 else 0)
            questionMaterialItem?.writeToParcel(parcel, 0)
            // Each list is written as its size followed by its elements. For example,
            // correctIngredientIds [3, 7] writes 2, 3, 7, and the reader uses that count to know
            // how many values to consume.
            writeInt(allIngredients.size)
            allIngredients.forEach { it.writeToParcel(parcel, 0) }
            writeInt(correctIngredientIds.size)
            correctIngredientIds.forEach { writeInt(it) }
        }
    }

    companion object CREATOR : Parcelable.Creator<MenuItemConstructQuestionViewEntity> {
        override fun createFromParcel(parcel: Parcel): MenuItemConstructQuestionViewEntity {
            // Fields are read in the same order writeToParcel wrote them. The !! on both strings
            // throws if the parcel held null there.
            return MenuItemConstructQuestionViewEntity(
                id = parcel.readString()!!,
                quizType = parcel.readString()!!,
                questionMaterialItem = parcel.readInt().takeIf { it != 0 }?.let { QuestionMaterialItem.CREATOR.createFromParcel(parcel) },
                allIngredients = mutableListOf<IngredientViewEntity>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(IngredientViewEntity.CREATOR.createFromParcel(parcel))
                    }
                },
                correctIngredientIds = mutableListOf<Int>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(parcel.readInt())
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<MenuItemConstructQuestionViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null menuItem leaves questionMaterialItem null, which later gives a null menuItemId in
     * both statistics paths.
     */
    class DishQuestionMapper : BaseQuestionMapper<DishMenuItemConstructFromIngredientsQuestion, MenuItemConstructQuestionViewEntity> {
        override fun fromEntity(type: DishMenuItemConstructFromIngredientsQuestion): MenuItemConstructQuestionViewEntity {
            return MenuItemConstructQuestionViewEntity(
                type.id, type.quizType, type.menuItem?.let { QuestionMaterialItem.fromDishMenuItem(it) },
                allIngredients = type.allIngredients.map { IngredientViewEntity.Mapper().fromEntity(it) },
                correctIngredientIds = type.correctIngredientIds
            )
        }
    }

    /**
     * Matches the dish mapper, but reads wineItem through fromAlcoholMenuItem. A new
     * IngredientViewEntity.Mapper is created for each ingredient.
     */
    class AlcoholQuestionMapper : BaseQuestionMapper<WineMenuItemConstructFromIngredientsQuestion, MenuItemConstructQuestionViewEntity> {
        override fun fromEntity(type: WineMenuItemConstructFromIngredientsQuestion): MenuItemConstructQuestionViewEntity {
            return MenuItemConstructQuestionViewEntity(
                type.id, type.quizType, type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                allIngredients = type.allIngredients.map { IngredientViewEntity.Mapper().fromEntity(it) },
                correctIngredientIds = type.correctIngredientIds
            )
        }
    }
}
