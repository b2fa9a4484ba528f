/*
 * Holds one multiple-choice quiz question about a single property of a menu item (a wine,
 * cocktail, beer, strong drink, other drink or dish) and converts it to and from the app's other
 * representations. Each of the fifteen nested mappers builds the entity from one API question
 * type, turning that type's variant list into Variant rows and flagging the correct ones by
 * equality with the question's correct value. The entity and its variants travel through an
 * Android Parcel, with a fixed field order shared by writeToParcel and CREATOR. After an answer,
 * quizType alone decides which statistics classes are built: a view entity, which can carry the
 * chosen variant's parameter parsed back into a number, and an API statistics item linked to the
 * material item's id. The same fifteen quizType strings are repeated in three when blocks, so
 * adding a question type means updating all three.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemGravityLevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemIBULevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemStyleTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTimeTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemCookingTimeQuestion
import com.zaltador.mrtomato.api.dao.quiz.OtherDrinkCookingTimeQuestion
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholAgingQuestion
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholMethodTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholProductionCountryQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemAlcoholLevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemCarbonationTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemColorTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemRegionTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemSugarTypeQuestion
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerGravityQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerIBUQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerStyleQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.CocktailTimeTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.CocktailTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemCookingTimeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.OtherDrinkCookingTimeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.RegionTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholAgingQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholMethodTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholProductionCountryQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineAlcoholLevelQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineCarbonationTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineColorTypeQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineSugarTypeQuestionStatisticItem
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BeerGravityQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BeerIBUQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BeerStyleQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.CocktailTimeTypeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.CocktailTypeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.DishMenuItemCookingTimeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.OtherDrinkCookingTimeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.RegionTypeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.StrongAlcoholAgingQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.StrongAlcoholMethodTypeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.StrongAlcoholProductionCountryQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.WineAlcoholLevelQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.WineCarbonationTypeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.WineColorTypeQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.WineSugarTypeQuestionStatisticItemViewEntity

/**
 * A question is identified by id. quizType is a mutable string that every statistics method
 * switches on, so changing it after construction changes which statistics classes are produced,
 * and a value outside the known strings yields null from all of them. questionMaterialItem is null
 * when the API question had no item attached, and then every statistics item gets a null item id.
 */
data class MenuItemParametricQuestionViewEntity(
    override val id: String,
    override var quizType: String,
    override val questionMaterialItem: QuestionMaterialItem?,
    val variants: List<Variant>
) : Parcelable, BaseQuizQuestionViewEntity {

    /**
     * These codes are stored in Variant.type by the mappers below, one code per mapper, and go
     * through the parcel with the variant. Nothing in this class switches on them; the statistics
     * methods use quizType instead.
     */
    companion object {
        const val TYPE_WINE_ALCOHOL_LEVEL = 1
        const val TYPE_WINE_COLOR_TYPE = 2
        const val TYPE_WINE_SUGAR_TYPE = 3
        const val TYPE_WINE_CARBONATION_TYPE = 4
        const val TYPE_WINE_REGION_TYPE = 5

        const val TYPE_COCKTAIL_TYPE = 6
        const val TYPE_COCKTAIL_TIME_TYPE = 7

        const val TYPE_BEER_STYLE = 8
        const val TYPE_BEER_IBU = 9
        const val TYPE_BEER_GRAVITY = 10

        const val TYPE_STRONG_ALCOHOL_AGING = 11
        const val TYPE_STRONG_ALCOHOL_METHOD = 12
        const val TYPE_STRONG_ALCOHOL_PRODUCTION_COUNTRY = 13

        const val TYPE_OTHER_DRINK_COOKING_TIME = 14

        /**
         * Codes run from 0 to 14 with no repeats, and the dish cooking-time code takes 0. A new
         * question type needs a value that none of these uses.
         */
        const val TYPE_DISH_COOKING_TIME = 0

        @Retention(AnnotationRetention.SOURCE)
        annotation class ParametricQuestionType

        @JvmField
        val CREATOR = object : Parcelable.Creator<MenuItemParametricQuestionViewEntity> {
            // Reads the fields in exactly the order writeToParcel writes them: id, quizType, a
            // presence flag, the optional material item, a count, then the variants. The !! on the
            // strings throws if a null string was read; writeToParcel writes only the non-null id
            // and quizType, so a parcel it produced never hits that.
            override fun createFromParcel(parcel: Parcel) = MenuItemParametricQuestionViewEntity(
                    id = parcel.readString()!!,
                    quizType = parcel.readString()!!,
                    questionMaterialItem = if (parcel.readInt() != 0) {
                        // A nonzero flag means a material item follows. It is read straight
                        // through QuestionMaterialItem.CREATOR with no class name in the stream,
                        // so the writer must use writeToParcel on the item rather than a call that
                        // also writes a class name, or the reader's position would drift.
                        QuestionMaterialItem.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    variants = MutableList(parcel.readInt()) {
                        // MutableList(n) runs this lambda n times in index order, so each run
                        // reads the next Variant from the parcel. For example, a count of 3 reads
                        // three variants in the order they were written, and a count of 0 gives an
                        // empty list without reading anything more.
                        Variant.CREATOR.createFromParcel(parcel)
                    }
                )

            // Used by the framework when it unparcels arrays of this type; the slots start null
            // and are filled by the caller.
            override fun newArray(size: Int): Array<MenuItemParametricQuestionViewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 means the parcel holds no file descriptors that need special handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to the order or the number of fields written here has to be matched in
     * CREATOR.createFromParcel, or later fields are read from the wrong positions. The flags
     * argument is ignored, and nested objects are written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(quizType)
        // The 1/0 marker lets the reader tell an absent material item from a present one, because
        // the item itself writes no header of its own.
        if (questionMaterialItem != null) {
            parcel.writeInt(1)
            questionMaterialItem.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The size goes first so the reader knows how many Variant records to read; the variants
        // follow back to back, each in Variant.writeToParcel's layout.
        parcel.writeInt(variants.size)
        variants.forEach { it.writeToParcel(parcel, 0) }
    }

    /**
     * Builds the statistics view entity for this question by matching quizType. Every branch
     * passes the same arguments: the question id, the answer's correctness, the timestamp, null as
     * the fourth argument, and the material item's id or null. An unrecognised quizType returns
     * null, and the overload below relies on that null to stop early.
     */
    override fun getStatisticsItemViewEntity(isCorrectAnswer: Boolean, createDateTime: Long): BaseQuestionStatisticItemViewEntity? {
        // The string labels must equal the incoming quizType values character for character. The
        // same labels appear in the overload below and in statisticsItem, and a mismatch in any
        // one of the three silently produces null.
        return when (quizType) {
            "AlcoholLevelWineQuestionType" ->
                WineAlcoholLevelQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "ColorTypeWineQuestionType" ->
                WineColorTypeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "RegionTypeWineQuestionType" ->
                RegionTypeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "SugarTypeWineQuestionType" ->
                WineSugarTypeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "CarbonatedTypeWineQuestionType" ->
                WineCarbonationTypeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "CocktailTypeQuestionType" ->
                CocktailTypeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "CocktailTimeTypeQuestionType" ->
                CocktailTimeTypeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "BeerStyleQuestionType" ->
                BeerStyleQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "BeerIBUQuestionType" ->
                BeerIBUQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "BeerGravityQuestionType" ->
                BeerGravityQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "StrongAlcoholAgingQuestionType" ->
                StrongAlcoholAgingQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "StrongAlcoholMethodType" ->
                StrongAlcoholMethodTypeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "StrongAlcoholProductionCountryQuestionType" ->
                StrongAlcoholProductionCountryQuestionStatisticItemViewEntity(
                    id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id
                )

            "OtherDrinkCookingTimeQustionType" ->
                OtherDrinkCookingTimeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            "CookingTimeQuestionType" ->
                DishMenuItemCookingTimeQuestionStatisticItemViewEntity(id, isCorrectAnswer, createDateTime, null, questionMaterialItem?.id)

            else -> null
        }
    }

    // Same statistics entity, with the chosen variant's parameter filled in
    fun getStatisticsItemViewEntity(
        variant: MenuItemParametricQuestionViewEntity.Variant,
        isCorrectAnswer: Boolean,
        createDateTime: Long
    ): BaseQuestionStatisticItemViewEntity? {
        // Builds the base entity first. If quizType is unknown, the elvis operator returns null at
        // once, so the when below only runs for the fifteen recognised labels.
        val viewEntity = getStatisticsItemViewEntity(
            isCorrectAnswer, createDateTime
        ) ?: return null

        return when (quizType) {
            "AlcoholLevelWineQuestionType" -> {
                (viewEntity as? WineAlcoholLevelQuestionStatisticItemViewEntity)?.copy(
                    alcoholLevel = variant.parameter.toDoubleOrNull()
                )
            }
            "ColorTypeWineQuestionType" -> {
                (viewEntity as? WineColorTypeQuestionStatisticItemViewEntity)?.copy(
                    colorType = variant.parameter.toIntOrNull()
                )
            }
            "RegionTypeWineQuestionType" -> {
                (viewEntity as? RegionTypeQuestionStatisticItemViewEntity)?.copy(
                    region = variant.parameter.toIntOrNull()
                )
            }
            "SugarTypeWineQuestionType" -> {
                (viewEntity as? WineSugarTypeQuestionStatisticItemViewEntity)?.copy(
                    sugarType = variant.parameter.toIntOrNull()
                )
            }
            "CarbonatedTypeWineQuestionType" -> {
                (viewEntity as? WineCarbonationTypeQuestionStatisticItemViewEntity)?.copy(
                    carbonationType = variant.parameter.toIntOrNull()
                )
            }
            "CocktailTypeQuestionType" -> {
                (viewEntity as? CocktailTypeQuestionStatisticItemViewEntity)?.copy(
                    cocktailType = variant.parameter.toIntOrNull()
                )
            }
            "CocktailTimeTypeQuestionType" -> {
                (viewEntity as? CocktailTimeTypeQuestionStatisticItemViewEntity)?.copy(
                    cocktailTimeType = variant.parameter.toIntOrNull()
                )
            }
            "BeerStyleQuestionType" -> {
                (viewEntity as? BeerStyleQuestionStatisticItemViewEntity)?.copy(
                    beerStyle = variant.parameter.toIntOrNull()
                )
            }
            "BeerIBUQuestionType" -> {
                (viewEntity as? BeerIBUQuestionStatisticItemViewEntity)?.copy(
                    beerIbu = variant.parameter.toIntOrNull()
                )
            }
            "BeerGravityQuestionType" -> {
                (viewEntity as? BeerGravityQuestionStatisticItemViewEntity)?.copy(
                    beerGravity = variant.parameter.toIntOrNull()
                )
            }
            "StrongAlcoholAgingQuestionType" -> {
                (viewEntity as? StrongAlcoholAgingQuestionStatisticItemViewEntity)?.copy(
                    alcoholAging = variant.parameter.toIntOrNull()
                )
            }
            "StrongAlcoholMethodType" -> {
                (viewEntity as? StrongAlcoholMethodTypeQuestionStatisticItemViewEntity)?.copy(
                    methodType = variant.parameter.toIntOrNull()
                )
            }
            "StrongAlcoholProductionCountryQuestionType" -> {
                (viewEntity as? StrongAlcoholProductionCountryQuestionStatisticItemViewEntity)?.copy(
                    countryId = variant.parameter.toIntOrNull()
                )
            }
            "OtherDrinkCookingTimeQustionType" -> {
                (viewEntity as? OtherDrinkCookingTimeQuestionStatisticItemViewEntity)?.copy(
                    cookingTime = variant.parameter.toIntOrNull()
                )
            }
            "CookingTimeQuestionType" -> {
                (viewEntity as? DishMenuItemCookingTimeQuestionStatisticItemViewEntity)?.copy(
                    cookingTime = variant.parameter.toIntOrNull()
                )
            }
            else -> null
        }
    }

    /**
     * A computed getter, not a stored value, so every read builds a fresh API statistics object
     * and any changes made to one result are not kept. Wine branches set wineItemId, the cocktail,
     * beer, strong-alcohol and other-drink branches set alcoholicItemId, and the dish cooking-time
     * branch sets menuItemId, each from the material item's id.
     */
    override val statisticsItem: BaseQuestionStatisticItem?
        get() {
            // The explicit nullable supertype lets the fifteen branches of different concrete
            // classes and the null else branch share one variable.
            val item: BaseQuestionStatisticItem? = when (quizType) {
                "AlcoholLevelWineQuestionType" -> WineAlcoholLevelQuestionStatisticItem().apply { wineItemId = questionMaterialItem?.id }
                "ColorTypeWineQuestionType" -> WineColorTypeQuestionStatisticItem().apply { wineItemId = questionMaterialItem?.id }
                "RegionTypeWineQuestionType" -> RegionTypeQuestionStatisticItem().apply { wineItemId = questionMaterialItem?.id }
                "SugarTypeWineQuestionType" -> WineSugarTypeQuestionStatisticItem().apply { wineItemId = questionMaterialItem?.id }
                "CarbonatedTypeWineQuestionType" -> WineCarbonationTypeQuestionStatisticItem().apply { wineItemId = questionMaterialItem?.id }
                "CocktailTypeQuestionType" -> CocktailTypeQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "CocktailTimeTypeQuestionType" -> CocktailTimeTypeQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "BeerStyleQuestionType" -> BeerStyleQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "BeerIBUQuestionType" -> BeerIBUQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "BeerGravityQuestionType" -> BeerGravityQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "StrongAlcoholAgingQuestionType" -> StrongAlcoholAgingQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "StrongAlcoholMethodType" -> StrongAlcoholMethodTypeQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "StrongAlcoholProductionCountryQuestionType" -> StrongAlcoholProductionCountryQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "OtherDrinkCookingTimeQustionType" -> OtherDrinkCookingTimeQuestionStatisticItem().apply { alcoholicItemId = questionMaterialItem?.id }
                "CookingTimeQuestionType" -> DishMenuItemCookingTimeQuestionStatisticItem().apply { menuItemId = questionMaterialItem?.id }
                else -> null
            }

            // Set once after the when, so every branch gets the question id. The safe call skips
            // it when quizType was unrecognised, and then the getter returns null.
            item?.questionIdentifier = id

            return item
        }

    /**
     * One answer option. type is one of the companion codes. value and parameter are the same
     * string for most questions, but region and country options use the name as value and the
     * numeric id as parameter, and the statistics overload parses parameter. isCorrect is fixed by
     * the mapper. isSelected starts false and is the only mutable field. Because it belongs to the
     * data class's primary constructor, it takes part in equals and hashCode, so two otherwise
     * equal variants compare unequal once one is selected.
     */
    data class Variant(
        val type: Int,
        val value: String,
        val parameter: String,
        val isCorrect: Boolean,
        var isSelected: Boolean = false
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Variant> {
                // Mirrors Variant.writeToParcel field for field. Booleans come back from ints,
                // with any nonzero value read as true.
                override fun createFromParcel(parcel: Parcel) = Variant(
                        type = parcel.readInt(),
                        value = parcel.readString()!!,
                        parameter = parcel.readString()!!,
                        isCorrect = parcel.readInt() != 0,
                        isSelected = parcel.readInt() != 0
                    )

                override fun newArray(size: Int): Array<Variant?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Booleans are written as ints, 1 or 0, because the reader turns them back with != 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeString(value)
            parcel.writeString(parameter)
            parcel.writeInt(if (isCorrect) 1 else 0)
            parcel.writeInt(if (isSelected) 1 else 0)
        }
    }

    /**
     * Each alcohol level becomes a Variant whose value and parameter are the same toString text,
     * and isCorrect uses == against correctAlcoholLevel. For example, levels [11, 12, 13] with
     * correct 12 mark only the middle one. If no level equals the correct one, no variant is
     * correct, and repeated equal levels are all marked correct.
     */
    class WineMenuItemAlcoholLevelQuestionMapper : BaseQuestionMapper<WineMenuItemAlcoholLevelQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: WineMenuItemAlcoholLevelQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.alcoholLevelVariants.map { Variant(TYPE_WINE_ALCOHOL_LEVEL, it.toString(), it.toString(), it == type.correctAlcoholLevel) }
            )
        }
    }

    /**
     * Compares each colour variant's colorType with correctColor. The colorType's string form
     * becomes both value and parameter, and the statistics overload later parses that string back
     * with toIntOrNull.
     */
    class WineMenuItemColorTypeQuestionMapper : BaseQuestionMapper<WineMenuItemColorTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: WineMenuItemColorTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.colorVariants.map {
                    Variant(
                        TYPE_WINE_COLOR_TYPE,
                        it.colorType.toString(),
                        it.colorType.toString(),
                        it.colorType == type.correctColor
                    )
                }
            )
        }
    }

    /**
     * Same pattern for sugar type: the sugarType text is used twice, and correctness comes from
     * equality with correctSugarType.
     */
    class WineMenuItemSugarTypeQuestionMapper : BaseQuestionMapper<WineMenuItemSugarTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: WineMenuItemSugarTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.sugarTypeVariants.map {
                    Variant(
                        TYPE_WINE_SUGAR_TYPE,
                        it.sugarType.toString(),
                        it.sugarType.toString(),
                        it.sugarType == type.correctSugarType
                    )
                }
            )
        }
    }

    /**
     * Same pattern for carbonation: one Variant per carbonation option, marked correct when its
     * carbonationType equals correctCarbonationType.
     */
    class WineMenuItemCarbonationTypeQuestionMapper : BaseQuestionMapper<WineMenuItemCarbonationTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: WineMenuItemCarbonationTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.carbonationTypeVariants.map {
                    Variant(
                        TYPE_WINE_CARBONATION_TYPE,
                        it.carbonationType.toString(),
                        it.carbonationType.toString(),
                        it.carbonationType == type.correctCarbonationType
                    )
                }
            )
        }
    }

    /**
     * Region options keep the region name as value and the id text as parameter, and correctness
     * compares ids, not names. Two regions with the same name but different ids therefore stay
     * distinct, and the statistics overload stores the parsed id.
     */
    class WineMenuItemRegionTypeQuestionMapper : BaseQuestionMapper<WineMenuItemRegionTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: WineMenuItemRegionTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.regionVariants.map {
                    Variant(
                        TYPE_WINE_REGION_TYPE,
                        it.name,
                        it.id.toString(),
                        it.id == type.correctRegion
                    )
                }
            )
        }
    }

    /**
     * The material item comes from the question's wineItem through fromAlcoholMenuItem, the same
     * path as the wine mappers. A null wineItem gives a null material item and null item ids in
     * the statistics.
     */
    class CocktailMenuItemTypeQuestionMapper : BaseQuestionMapper<CocktailMenuItemTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: CocktailMenuItemTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.cocktailTypeVariants.map {
                    Variant(
                        TYPE_COCKTAIL_TYPE,
                        it.cocktailType.toString(),
                        it.cocktailType.toString(),
                        it.cocktailType == type.correctCocktailType
                    )
                }
            )
        }
    }

    /**
     * Cocktail time options: the cocktailTimeType text serves as both value and parameter, and the
     * option is correct when it equals correctTimeType.
     */
    class CocktailMenuItemTimeTypeQuestionMapper : BaseQuestionMapper<CocktailMenuItemTimeTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: CocktailMenuItemTimeTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.cocktailTimeTypeVariants.map {
                    Variant(
                        TYPE_COCKTAIL_TIME_TYPE,
                        it.cocktailTimeType.toString(),
                        it.cocktailTimeType.toString(),
                        it.cocktailTimeType == type.correctTimeType
                    )
                }
            )
        }
    }

    /**
     * Beer style options are matched against correctBeerStyle. The style's text is later parsed
     * with toIntOrNull into beerStyle in the statistics.
     */
    class BeerMenuItemStyleTypeQuestionMapper : BaseQuestionMapper<BeerMenuItemStyleTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: BeerMenuItemStyleTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.beerStyleVariants.map {
                    Variant(
                        TYPE_BEER_STYLE,
                        it.beerStyle.toString(),
                        it.beerStyle.toString(),
                        it.beerStyle == type.correctBeerStyle
                    )
                }
            )
        }
    }

    /**
     * The IBU variants are used directly: the toString of each becomes both value and parameter,
     * and isCorrect is equality with correctBeerIbu.
     */
    class BeerMenuItemIBULevelQuestionMapper : BaseQuestionMapper<BeerMenuItemIBULevelQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: BeerMenuItemIBULevelQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.ibuVariants.map { Variant(TYPE_BEER_IBU, it.toString(), it.toString(), it == type.correctBeerIbu) }
            )
        }
    }

    /**
     * Gravity variants follow the same direct pattern, compared with correctGravity. The
     * statistics overload parses the parameter with toIntOrNull into beerGravity.
     */
    class BeerMenuItemGravityLevelQuestionMapper : BaseQuestionMapper<BeerMenuItemGravityLevelQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: BeerMenuItemGravityLevelQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.gravityVariants.map { Variant(TYPE_BEER_GRAVITY, it.toString(), it.toString(), it == type.correctGravity) }
            )
        }
    }

    /**
     * Aging variants are used directly and compared with correctAging. In the statistics the
     * parameter becomes alcoholAging, or null if it does not parse as an Int.
     */
    class StrongAlcoholAgingQuestionMapper : BaseQuestionMapper<StrongAlcoholAgingQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: StrongAlcoholAgingQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.agingVariants.map { Variant(TYPE_STRONG_ALCOHOL_AGING, it.toString(), it.toString(), it == type.correctAging) }
            )
        }
    }

    /**
     * Method options use the methodType text as value and parameter and are correct when
     * methodType equals correctMethod.
     */
    class StrongAlcoholMethodTypeQuestionMapper : BaseQuestionMapper<StrongAlcoholMethodTypeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: StrongAlcoholMethodTypeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.methodVariants.map {
                    Variant(
                        TYPE_STRONG_ALCOHOL_METHOD,
                        it.methodType.toString(),
                        it.methodType.toString(),
                        it.methodType == type.correctMethod
                    )
                }
            )
        }
    }

    /**
     * As with regions, the country name is the value and the id text is the parameter, and
     * correctness compares ids. The statistics overload stores the parsed id as countryId.
     */
    class StrongAlcoholProductionCountryQuestionMapper : BaseQuestionMapper<StrongAlcoholProductionCountryQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: StrongAlcoholProductionCountryQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.countryVariants.map {
                    Variant(
                        TYPE_STRONG_ALCOHOL_PRODUCTION_COUNTRY,
                        it.name,
                        it.id.toString(),
                        it.id == type.correctCountry
                    )
                }
            )
        }
    }

    /**
     * Cooking-time values for other drinks become both value and parameter, compared with
     * correctCookingTime. The material item still comes from wineItem through fromAlcoholMenuItem.
     */
    class OtherDrinkCookingTimeQuestionMapper : BaseQuestionMapper<OtherDrinkCookingTimeQuestion, MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: OtherDrinkCookingTimeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.wineItem?.let { QuestionMaterialItem.fromAlcoholMenuItem(it) },
                type.cookingTimeVariants.map {
                    Variant(
                        TYPE_OTHER_DRINK_COOKING_TIME,
                        it.toString(),
                        it.toString(),
                        it == type.correctCookingTime
                    )
                }
            )
        }
    }

    /**
     * This is the only mapper that takes the material item from menuItem through fromDishMenuItem
     * instead of an alcohol item. It pairs with the statisticsItem branch that fills menuItemId
     * rather than an alcohol or wine item id. Cooking times become both value and parameter and
     * are compared with correctCookingTime.
     */
    class DishCookingTypeQuestionMapper : BaseQuestionMapper<DishMenuItemCookingTimeQuestion,
        MenuItemParametricQuestionViewEntity> {
        override fun fromEntity(type: DishMenuItemCookingTimeQuestion): MenuItemParametricQuestionViewEntity {
            return MenuItemParametricQuestionViewEntity(
                type.id,
                type.quizType,
                type.menuItem?.let { QuestionMaterialItem.fromDishMenuItem(it) },
                type.cookingTimeVariants.map {
                    Variant(
                        TYPE_DISH_COOKING_TIME,
                        it.toString(),
                        it.toString(),
                        it == type.correctCookingTime
                    )
                }
            )
        }
    }
}
