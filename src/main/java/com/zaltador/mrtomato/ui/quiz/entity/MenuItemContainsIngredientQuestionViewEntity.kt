/*
 * Holds a quiz question asking whether a dish or wine item contains an ingredient, in a form the
 * UI can use. The two nested mappers build it from the API question types. The Parcelable methods
 * let it be passed between components, and two statistics members turn an answer into statistics
 * objects. Both statistics members choose between the dish and wine variants by comparing quizType
 * to the same string, so the choice depends on the quizType the mapper copied from the API object.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.menu.Ingredient
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemContainsIngredientQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemContainsIngredientQuestion
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemContainsIngredientQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineMenuItemContainsIngredientQuestionStatisticItem
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.DishMenuItemContainsIngredientQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.WineMenuItemContainsIngredientQuestionStatisticItemViewEntity

data class MenuItemContainsIngredientQuestionViewEntity(
    override val id: String,
    override var quizType: String,
    override val questionMaterialItem: QuestionMaterialItem?,
    var ingredient: Ingredient?,
    var isValid: Boolean
) : BaseQuizQuestionViewEntity, Parcelable {
    // Dish questions carry this quiz type; any other type is treated as a wine question
    override fun getStatisticsItemViewEntity(isCorrectAnswer: Boolean, createDateTime: Long): BaseQuestionStatisticItemViewEntity {
        return if (quizType == "MenuItemContainsIngredientQuestionType") {
            DishMenuItemContainsIngredientQuestionStatisticItemViewEntity(
                id,
                isCorrectAnswer,
                createDateTime,
                questionMaterialItem?.id
            )
        } else {
            WineMenuItemContainsIngredientQuestionStatisticItemViewEntity(
                id,
                isCorrectAnswer,
                createDateTime,
                questionMaterialItem?.id
            )
        }
    }

    /**
     * Each read builds a new API statistics object. The dish variant stores the material id as
     * menuItemId and the wine variant stores it as wineItemId. For example, a quizType of anything
     * other than the dish string with material id 7 yields a wine item whose wineItemId is 7.
     */
    override val statisticsItem: BaseQuestionStatisticItem get() {
        return if (quizType == "MenuItemContainsIngredientQuestionType") {
            DishMenuItemContainsIngredientQuestionStatisticItem().apply {
                menuItemId = questionMaterialItem?.id
            }
        } else {
            WineMenuItemContainsIngredientQuestionStatisticItem().apply {
                wineItemId  = questionMaterialItem?.id
            }
        }.apply {
            questionIdentifier = this@MenuItemContainsIngredientQuestionViewEntity.id
        }
    }

    /**
     * The fields are written as id, quizType, a material flag with its body, an ingredient flag
     * with its body, then isValid. createFromParcel reads them in exactly this order, so a change
     * here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(quizType)
            // A nullable field is written as 1 followed by its body, or as 0 alone. The reader
            // checks this flag before calling the nested creator.
            questionMaterialItem?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
            ingredient?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
            // The boolean travels as an int. Any non-zero value reads back as true.
            writeInt(if (isValid) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuItemContainsIngredientQuestionViewEntity> {
        /**
         * readString()!! throws on a null string. The id and quizType written here are non-null
         * properties.
         */
        override fun createFromParcel(parcel: Parcel): MenuItemContainsIngredientQuestionViewEntity {
            return parcel.run {
                MenuItemContainsIngredientQuestionViewEntity(
                    readString()!!,
                    readString()!!,
                    if (readInt() == 0) null else QuestionMaterialItem.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else Ingredient.CREATOR.createFromParcel(this),
                    readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<MenuItemContainsIngredientQuestionViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null menuItem gives a null questionMaterialItem. The statistics members then record a null
     * item id.
     */
    class DishQuestionMapper: BaseQuestionMapper<DishMenuItemContainsIngredientQuestion, MenuItemContainsIngredientQuestionViewEntity> {
        override fun fromEntity(type: DishMenuItemContainsIngredientQuestion): MenuItemContainsIngredientQuestionViewEntity {
            return MenuItemContainsIngredientQuestionViewEntity(
                id = type.id,
                quizType = type.quizType,
                questionMaterialItem = type.menuItem?.let { QuestionMaterialItem.fromDishMenuItem(it) },
                ingredient = type.ingredient,
                isValid = type.isValid
            )
        }
    }

    /**
     * This mirrors DishQuestionMapper but reads wineItem and builds the material through the
     * alcohol factory.
     */
    class AlcoholQuestionMapper: BaseQuestionMapper<WineMenuItemContainsIngredientQuestion, MenuItemContainsIngredientQuestionViewEntity> {
        override fun fromEntity(type: WineMenuItemContainsIngredientQuestion): MenuItemContainsIngredientQuestionViewEntity {
            return MenuItemContainsIngredientQuestionViewEntity(
                id = type.id,
                quizType = type.quizType,
                questionMaterialItem = type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                ingredient = type.ingredient,
                isValid = type.isValid
            )
        }
    }

}
