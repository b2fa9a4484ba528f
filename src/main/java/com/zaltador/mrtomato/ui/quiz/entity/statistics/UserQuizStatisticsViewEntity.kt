/*
 * Holds a user's quiz statistics for the UI layer and converts them to and from the API model
 * UserQuizStatistics. The API model keeps one list per question kind, while this view model keeps
 * every answered question in a single insertion-ordered set. The nested Mapper splits that set by
 * runtime class in toEntity and merges the lists back in a fixed kind order in fromEntity. The
 * companion converts a single item using the same class dispatch. The same twenty question kinds
 * appear in toEntity, fromEntity and convertStatItemToBase, so adding a kind means changing all
 * three together.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.UserQuizStatistics
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.utils.mapFromEntity
import com.zaltador.mrtomato.utils.mapToEntity

/**
 * The id fields and totalQuestions are plain values copied to and from the API model and default
 * to 0 when not given; nothing here derives them from items. items defaults to mutableSetOf(),
 * which in Kotlin is a LinkedHashSet, so iteration follows insertion order.
 */
class UserQuizStatisticsViewEntity(
    var categoryId: Int = 0,
    var wineCategoryId: Int = 0,
    var categoryType: Int = 0,
    var etiquetteCategoryId: Int = 0,
    var customCategoryId: Int = 0,
    var certificationId: Int = 0,
    var quizTypeEnum: Int = 0,
    var totalQuestions: Int = 0,
    val items: MutableSet<BaseQuestionStatisticItemViewEntity> = mutableSetOf(),
) {


    /**
     * Adding to a set means an item equal to one already present, judged by the item class's own
     * equals, is not stored a second time. The position of the first insertion is kept.
     */
    fun addItem(statisticsItem: BaseQuestionStatisticItemViewEntity) {
        items.add(statisticsItem)
    }

    /**
     * Walks the whole set and counts items whose isCorrectAnswer is true. An empty set gives 0,
     * and three items with two correct give 2. The result is not tied to totalQuestions, which is
     * stored separately and never recomputed here.
     */
    fun rightAnswersCount(): Int {
        return items.count { it.isCorrectAnswer }
    }

    /**
     * Two-way converter between the API model and this view model. It keeps no state of its own,
     * so a fresh instance per use behaves the same as a shared one.
     */
    class Mapper : BaseEntityMapper<UserQuizStatistics, UserQuizStatisticsViewEntity> {
        /**
         * Splits items by runtime class. For each of the twenty kinds, filterIsInstance walks the
         * whole set and keeps only that kind, in set order, and the result is converted with that
         * kind's own Mapper. An item whose class matches none of these kinds is written to no
         * list. An empty set yields twenty empty lists.
         */
        override fun toEntity(type: UserQuizStatisticsViewEntity): UserQuizStatistics {
            // Scalar fields are copied one to one. Each converted list is copied into a new
            // MutableList with toMutableList before being passed in.
            return UserQuizStatistics(
                categoryId = type.categoryId,
                wineCategoryId = type.wineCategoryId,
                categoryType = type.categoryType,
                etiquetteCategoryId = type.etiquetteCategoryId,
                customCategoryId = type.customCategoryId,
                certificationId = type.certificationId,
                quizTypeEnum = type.quizTypeEnum,
                totalQuestions = type.totalQuestions,
                menuItemContainsIngredientQuestionStatisticItems = type.items.filterIsInstance<DishMenuItemContainsIngredientQuestionStatisticItemViewEntity>()
                    .mapToEntity(DishMenuItemContainsIngredientQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                cookingTimeQuestionStatisticItems = type.items.filterIsInstance<DishMenuItemCookingTimeQuestionStatisticItemViewEntity>()
                    .mapToEntity(DishMenuItemCookingTimeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                constructMenuItemQuestionStatisticItems = type.items.filterIsInstance<DishMenuItemConstructQuestionStatisticItemViewEntity>()
                    .mapToEntity(DishMenuItemConstructQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                wineItemContainsIngredientStatisticItems = type.items.filterIsInstance<WineMenuItemContainsIngredientQuestionStatisticItemViewEntity>()
                    .mapToEntity(WineMenuItemContainsIngredientQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                constructWineItemStatisticItems = type.items.filterIsInstance<WineMenuItemConstructQuestionStatisticItemViewEntity>()
                    .mapToEntity(WineMenuItemConstructQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                alcoholLevelWineStatisticItems = type.items.filterIsInstance<WineAlcoholLevelQuestionStatisticItemViewEntity>()
                    .mapToEntity(WineAlcoholLevelQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                colorTypeWineQuestionStatisticItems = type.items.filterIsInstance<WineColorTypeQuestionStatisticItemViewEntity>()
                    .mapToEntity(WineColorTypeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                sugarTypeWineQuestionStatisticItems = type.items.filterIsInstance<WineSugarTypeQuestionStatisticItemViewEntity>()
                    .mapToEntity(WineSugarTypeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                carbonationTypeWineQuestionStatisticItems = type.items.filterIsInstance<WineCarbonationTypeQuestionStatisticItemViewEntity>()
                    .mapToEntity(WineCarbonationTypeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                regionTypeWineQuestionStatisticItems = type.items.filterIsInstance<RegionTypeQuestionStatisticItemViewEntity>()
                    .mapToEntity(RegionTypeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                cocktailTypeQuestionStatisticItems = type.items.filterIsInstance<CocktailTypeQuestionStatisticItemViewEntity>()
                    .mapToEntity(CocktailTypeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                cocktailTimeTypeQuestionStatisticItems = type.items.filterIsInstance<CocktailTimeTypeQuestionStatisticItemViewEntity>()
                    .mapToEntity(CocktailTimeTypeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                beerStyleQuestionStatisticItems = type.items.filterIsInstance<BeerStyleQuestionStatisticItemViewEntity>()
                    .mapToEntity(BeerStyleQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                beerIbuQuestionStatisticItems = type.items.filterIsInstance<BeerIBUQuestionStatisticItemViewEntity>()
                    .mapToEntity(BeerIBUQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                beerGravityQuestionStatisticItems = type.items.filterIsInstance<BeerGravityQuestionStatisticItemViewEntity>()
                    .mapToEntity(BeerGravityQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                strongAlcoholAgingQuestionStatisticItems = type.items.filterIsInstance<StrongAlcoholAgingQuestionStatisticItemViewEntity>()
                    .mapToEntity(StrongAlcoholAgingQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                strongAlcoholMethodQuestionStatisticItems = type.items.filterIsInstance<StrongAlcoholMethodTypeQuestionStatisticItemViewEntity>()
                    .mapToEntity(StrongAlcoholMethodTypeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                strongAlcoholProductionCountryQuestionStatisticItems = type.items.filterIsInstance<StrongAlcoholProductionCountryQuestionStatisticItemViewEntity>()
                    .mapToEntity(StrongAlcoholProductionCountryQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                otherDrinkCookingTimeQuestionStatisticItems = type.items.filterIsInstance<OtherDrinkCookingTimeQuestionStatisticItemViewEntity>()
                    .mapToEntity(OtherDrinkCookingTimeQuestionStatisticItemViewEntity.Mapper()).toMutableList(),
                customQuestionAnswerModels = type.items.filterIsInstance<CustomQuestionStatisticsItemViewEntity>()
                    .mapToEntity(CustomQuestionStatisticsItemViewEntity.Mapper()).toMutableList()
            )
        }

        /**
         * Merges the twenty API lists into one LinkedHashSet in the order of the addAll calls
         * below. As a result, all dish-ingredient items come before all custom-question items when
         * the set is iterated. The scalar arguments are named, so their order here differs from
         * toEntity without any effect.
         */
        override fun fromEntity(type: UserQuizStatistics): UserQuizStatisticsViewEntity {
            return UserQuizStatisticsViewEntity(
                categoryType = type.categoryType,
                categoryId = type.categoryId,
                wineCategoryId = type.wineCategoryId,
                etiquetteCategoryId = type.etiquetteCategoryId,
                customCategoryId = type.customCategoryId,
                certificationId = type.certificationId,
                quizTypeEnum = type.quizTypeEnum,
                totalQuestions = type.totalQuestions,
                items = LinkedHashSet<BaseQuestionStatisticItemViewEntity>().apply {
                    // Each addAll converts one API list with its kind's Mapper. If two converted
                    // items are equal by their class's equals, the set keeps only the first. The
                    // set can therefore hold fewer items than the lists held in total, and
                    // rightAnswersCount would then count fewer.
                    addAll(type.menuItemContainsIngredientQuestionStatisticItems.mapFromEntity(DishMenuItemContainsIngredientQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.cookingTimeQuestionStatisticItems.mapFromEntity(DishMenuItemCookingTimeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.constructMenuItemQuestionStatisticItems.mapFromEntity(DishMenuItemConstructQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.wineItemContainsIngredientStatisticItems.mapFromEntity(WineMenuItemContainsIngredientQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.constructWineItemStatisticItems.mapFromEntity(WineMenuItemConstructQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.alcoholLevelWineStatisticItems.mapFromEntity(WineAlcoholLevelQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.colorTypeWineQuestionStatisticItems.mapFromEntity(WineColorTypeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.sugarTypeWineQuestionStatisticItems.mapFromEntity(WineSugarTypeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.carbonationTypeWineQuestionStatisticItems.mapFromEntity(WineCarbonationTypeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.regionTypeWineQuestionStatisticItems.mapFromEntity(RegionTypeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.cocktailTypeQuestionStatisticItems.mapFromEntity(CocktailTypeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.cocktailTimeTypeQuestionStatisticItems.mapFromEntity(CocktailTimeTypeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.beerStyleQuestionStatisticItems.mapFromEntity(BeerStyleQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.beerIbuQuestionStatisticItems.mapFromEntity(BeerIBUQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.beerGravityQuestionStatisticItems.mapFromEntity(BeerGravityQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.strongAlcoholAgingQuestionStatisticItems.mapFromEntity(StrongAlcoholAgingQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.strongAlcoholMethodQuestionStatisticItems.mapFromEntity(StrongAlcoholMethodTypeQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.strongAlcoholProductionCountryQuestionStatisticItems.mapFromEntity(StrongAlcoholProductionCountryQuestionStatisticItemViewEntity.Mapper()))
                    addAll(type.otherDrinkCookingTimeQuestionStatisticItems.mapFromEntity(OtherDrinkCookingTimeQuestionStatisticItemViewEntity.Mapper()))
                    // Custom questions are added last and so sit at the end of the iteration
                    // order. toEntity keeps the relative order within each kind when it splits the
                    // set again, so a round trip keeps each list's order.
                    addAll(type.customQuestionAnswerModels.mapFromEntity(CustomQuestionStatisticsItemViewEntity.Mapper()))
                }
            )
        }
    }

    companion object {
        /**
         * Turns one view item into its API item by matching its runtime class against the twenty
         * kinds and calling that kind's Mapper, with a new Mapper instance on each call. It
         * returns null for any other subclass of BaseQuestionStatisticItemViewEntity, so callers
         * must handle null. For a kind to convert both here and in Mapper, its branch must be
         * listed in both places.
         */
        fun convertStatItemToBase(item: BaseQuestionStatisticItemViewEntity): BaseQuestionStatisticItem? {
            // The first matching is-branch wins. If a class matched more than one branch, the
            // earlier branch would decide which Mapper runs.
            return when (item) {
                is DishMenuItemContainsIngredientQuestionStatisticItemViewEntity -> DishMenuItemContainsIngredientQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is DishMenuItemCookingTimeQuestionStatisticItemViewEntity -> DishMenuItemCookingTimeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is DishMenuItemConstructQuestionStatisticItemViewEntity -> DishMenuItemConstructQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is WineMenuItemContainsIngredientQuestionStatisticItemViewEntity -> WineMenuItemContainsIngredientQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is WineMenuItemConstructQuestionStatisticItemViewEntity -> WineMenuItemConstructQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is WineAlcoholLevelQuestionStatisticItemViewEntity -> WineAlcoholLevelQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is WineColorTypeQuestionStatisticItemViewEntity -> WineColorTypeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is WineSugarTypeQuestionStatisticItemViewEntity -> WineSugarTypeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is WineCarbonationTypeQuestionStatisticItemViewEntity -> WineCarbonationTypeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is RegionTypeQuestionStatisticItemViewEntity -> RegionTypeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is CocktailTypeQuestionStatisticItemViewEntity -> CocktailTypeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is CocktailTimeTypeQuestionStatisticItemViewEntity -> CocktailTimeTypeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is BeerStyleQuestionStatisticItemViewEntity -> BeerStyleQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is BeerIBUQuestionStatisticItemViewEntity -> BeerIBUQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is BeerGravityQuestionStatisticItemViewEntity -> BeerGravityQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is StrongAlcoholAgingQuestionStatisticItemViewEntity -> StrongAlcoholAgingQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is StrongAlcoholMethodTypeQuestionStatisticItemViewEntity -> StrongAlcoholMethodTypeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is StrongAlcoholProductionCountryQuestionStatisticItemViewEntity -> StrongAlcoholProductionCountryQuestionStatisticItemViewEntity.Mapper().toEntity(
                    item
                )

                is OtherDrinkCookingTimeQuestionStatisticItemViewEntity -> OtherDrinkCookingTimeQuestionStatisticItemViewEntity.Mapper().toEntity(item)
                is CustomQuestionStatisticsItemViewEntity -> CustomQuestionStatisticsItemViewEntity.Mapper().toEntity(item)
                else -> null
            }
        }
    }
}
