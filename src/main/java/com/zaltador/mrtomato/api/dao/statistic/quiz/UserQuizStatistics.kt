/*
 * Holds one user's results for a quiz, as read from or written to JSON by Gson, with the answers
 * split into one typed list per question kind alongside the ids that place the quiz in a category.
 * Items enter a list either through deserialization or through addBaseQuestionStatisticItem, which
 * picks the list by the item's runtime type. rightAnswersCount then reads every one of those lists
 * and counts the items marked correct, so both members must cover the same set of lists for the
 * count to reflect everything that was added.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments and
 * filled later. The SerializedName strings are the JSON keys, and several differ from the property
 * names (for example cookingTimeAnswerAnswers maps to cookingTimeQuestionStatisticItems). Renaming
 * a property therefore leaves the wire format alone, while editing a key string changes it.
 * totalQuestions is stored as given and is not derived from the list sizes.
 */
class UserQuizStatistics(
    @SerializedName("categoryId")
    var categoryId: Int = 0,

    @SerializedName("wineCategoryId")
    var wineCategoryId: Int = 0,

    @SerializedName("categoryType")
    var categoryType: Int = 0,

    @SerializedName("etiquetteCategoryId")
    var etiquetteCategoryId: Int = 0,

    @SerializedName("customCategoryId")
    var customCategoryId: Int = 0,

    @SerializedName("certificationId")
    var certificationId: Int = 0,

    @SerializedName("quizTypeEnum")
    var quizTypeEnum: Int = 0,

    @SerializedName("totalQuestions")
    var totalQuestions: Int = 0,

    @SerializedName("menuItemContainsIngredientAnswers")
    var menuItemContainsIngredientQuestionStatisticItems: MutableList<DishMenuItemContainsIngredientQuestionStatisticItem> = ArrayList(),

    @SerializedName("cookingTimeAnswerAnswers")
    var cookingTimeQuestionStatisticItems: MutableList<DishMenuItemCookingTimeQuestionStatisticItem> = ArrayList(),

    @SerializedName("constructMenuItemAnswers")
    var constructMenuItemQuestionStatisticItems: MutableList<DishMenuItemConstructQuestionStatisticItem> = ArrayList(),

    @SerializedName("wineItemContainsIngredientAnswers")
    var wineItemContainsIngredientStatisticItems: MutableList<WineMenuItemContainsIngredientQuestionStatisticItem> =
        ArrayList(),

    @SerializedName("constructWineItemAnswers")
    var constructWineItemStatisticItems: MutableList<WineMenuItemConstructQuestionStatisticItem> = ArrayList(),

    @SerializedName("alcoholLevelWineAnswers")
    var alcoholLevelWineStatisticItems: MutableList<WineAlcoholLevelQuestionStatisticItem> = ArrayList(),

    @SerializedName("colorTypeWineAnswers")
    var colorTypeWineQuestionStatisticItems: MutableList<WineColorTypeQuestionStatisticItem> = ArrayList(),

    @SerializedName("sugarTypeWineAnswers")
    var sugarTypeWineQuestionStatisticItems: MutableList<WineSugarTypeQuestionStatisticItem> = ArrayList(),

    @SerializedName("carbonatedTypeWineAnswers")
    var carbonationTypeWineQuestionStatisticItems: MutableList<WineCarbonationTypeQuestionStatisticItem> = ArrayList(),

    @SerializedName("regionWineAnswers")
    var regionTypeWineQuestionStatisticItems: MutableList<RegionTypeQuestionStatisticItem> = ArrayList(),

    @SerializedName("cocktailTypeAnswers")
    var cocktailTypeQuestionStatisticItems: MutableList<CocktailTypeQuestionStatisticItem> = ArrayList(),

    @SerializedName("cocktailTimeTypeAnswers")
    var cocktailTimeTypeQuestionStatisticItems: MutableList<CocktailTimeTypeQuestionStatisticItem> = ArrayList(),

    @SerializedName("beerStyleQuizAnswers")
    var beerStyleQuestionStatisticItems: MutableList<BeerStyleQuestionStatisticItem> = ArrayList(),

    @SerializedName("beerIbuQuizAnswers")
    var beerIbuQuestionStatisticItems: MutableList<BeerIBUQuestionStatisticItem> = ArrayList(),

    @SerializedName("beerGravityQuizAnswers")
    var beerGravityQuestionStatisticItems: MutableList<BeerGravityQuestionStatisticItem> = ArrayList(),

    @SerializedName("strongAlcoholAgingAnswers")
    var strongAlcoholAgingQuestionStatisticItems: MutableList<StrongAlcoholAgingQuestionStatisticItem> = ArrayList(),

    @SerializedName("strongAlcoholMethodAnswers")
    var strongAlcoholMethodQuestionStatisticItems: MutableList<StrongAlcoholMethodTypeQuestionStatisticItem> = ArrayList(),

    @SerializedName("strongAlcoholProductionCountryAnswers")
    var strongAlcoholProductionCountryQuestionStatisticItems: MutableList<StrongAlcoholProductionCountryQuestionStatisticItem> =
        ArrayList(),

    @SerializedName("otherDrinkCookingTimeAnswers")
    var otherDrinkCookingTimeQuestionStatisticItems: MutableList<OtherDrinkCookingTimeQuestionStatisticItem> =
        ArrayList(),

    @SerializedName("customQuestionAnswerModels")
    var customQuestionAnswerModels: MutableList<CustomQuestionStatisticsItem> = ArrayList()
) {

    // Computed afresh on every read rather than cached, so it always follows the current contents
    // of the lists, including lists swapped out through their public setters; each read costs a
    // pass over all answers.
    val rightAnswersCount: Int
        get() {
            // Merging into one list typed as the shared base type lets a single loop read
            // isCorrectAnswer from all twenty kinds of item; the merged list is a throwaway list
            // of references, so the stored lists are not changed.
            val baseQuestionStatisticItems = ArrayList<BaseQuestionStatisticItem>()
            // Every answer list of the class is added here, one per line; a new list field left
            // out of this block would be ignored by the count. The order of the additions does not
            // affect the result.
            baseQuestionStatisticItems.addAll(menuItemContainsIngredientQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(cookingTimeQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(constructMenuItemQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(wineItemContainsIngredientStatisticItems)
            baseQuestionStatisticItems.addAll(regionTypeWineQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(constructWineItemStatisticItems)
            baseQuestionStatisticItems.addAll(alcoholLevelWineStatisticItems)
            baseQuestionStatisticItems.addAll(colorTypeWineQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(sugarTypeWineQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(carbonationTypeWineQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(cocktailTypeQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(cocktailTimeTypeQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(beerStyleQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(beerIbuQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(beerGravityQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(strongAlcoholAgingQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(strongAlcoholMethodQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(strongAlcoholProductionCountryQuestionStatisticItems)
            baseQuestionStatisticItems.addAll(otherDrinkCookingTimeQuestionStatisticItems)
            // Custom questions are counted the same way as the built-in kinds.
            baseQuestionStatisticItems.addAll(customQuestionAnswerModels)
            // Starts at zero, so a quiz with no recorded answers reports zero.
            var right = 0
            // Each item counts once per occurrence: an item added twice, or present in two lists,
            // is counted twice. For example, two correct wine colour answers, one correct beer
            // style answer and one wrong region answer give 3.
            for (i in baseQuestionStatisticItems) {
                if (i.isCorrectAnswer) right++
            }
            return right
        }

    // The casts below treat a list of a specific item type as a list of the base type so the
    // base-typed parameter can be added. Generics are erased at runtime, so the add succeeds, and
    // the preceding type check keeps each list holding only its own kind.
    @Suppress("UNCHECKED_CAST")
    fun addBaseQuestionStatisticItem(statisticItem: BaseQuestionStatisticItem) {
        // Branches are tried top to bottom and the first matching type wins, so the item lands in
        // at most one list. An item whose type matches no branch is dropped without error and will
        // not appear in rightAnswersCount. A new question kind needs a new list field, a branch
        // here and a line in rightAnswersCount.
        if (statisticItem is DishMenuItemContainsIngredientQuestionStatisticItem) {
            (menuItemContainsIngredientQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is DishMenuItemCookingTimeQuestionStatisticItem) {
            (cookingTimeQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is DishMenuItemConstructQuestionStatisticItem) {
            (constructMenuItemQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is CustomQuestionStatisticsItem) {
            (customQuestionAnswerModels as MutableList<BaseQuestionStatisticItem>).add(statisticItem)
        } else if (statisticItem is WineMenuItemContainsIngredientQuestionStatisticItem) {
            (wineItemContainsIngredientStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is WineMenuItemConstructQuestionStatisticItem) {
            (constructWineItemStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is WineAlcoholLevelQuestionStatisticItem) {
            (alcoholLevelWineStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is WineColorTypeQuestionStatisticItem) {
            (colorTypeWineQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is WineSugarTypeQuestionStatisticItem) {
            (sugarTypeWineQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is WineCarbonationTypeQuestionStatisticItem) {
            (carbonationTypeWineQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is RegionTypeQuestionStatisticItem) {
            (regionTypeWineQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is CocktailTypeQuestionStatisticItem) {
            (cocktailTypeQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is CocktailTimeTypeQuestionStatisticItem) {
            (cocktailTimeTypeQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is BeerStyleQuestionStatisticItem) {
            (beerStyleQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is BeerIBUQuestionStatisticItem) {
            (beerIbuQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is BeerGravityQuestionStatisticItem) {
            (beerGravityQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is StrongAlcoholAgingQuestionStatisticItem) {
            (strongAlcoholAgingQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is StrongAlcoholMethodTypeQuestionStatisticItem) {
            (strongAlcoholMethodQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        } else if (statisticItem is StrongAlcoholProductionCountryQuestionStatisticItem) {
            (strongAlcoholProductionCountryQuestionStatisticItems
                    as MutableList<BaseQuestionStatisticItem>).add(statisticItem)
        } else if (statisticItem is OtherDrinkCookingTimeQuestionStatisticItem) {
            (otherDrinkCookingTimeQuestionStatisticItems as MutableList<BaseQuestionStatisticItem>)
                .add(statisticItem)
        }
    }
}
