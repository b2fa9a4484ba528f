/*
 * Holds one bucket per question kind, which Gson fills from a JSON object keyed by type name. Each
 * list field maps one key to its own question class. The `Types` constants repeat those same key
 * strings, so code can refer to a bucket by its wire name. A key missing from the JSON leaves that
 * field's empty default, because Gson builds the object through the implicit no-arg constructor.
 * `Quiz` reads every bucket and joins them into one list.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class Questions {
    object Types {
        const val MenuItemContainsIngredientQuestionType = "MenuItemContainsIngredientQuestionType"
        const val CookingTimeQuestionType = "CookingTimeQuestionType"
        const val ConstructMenuItemFromIngredientsQuestionType = "ConstructMenuItemFromIngredientsQuestionType"
        const val CustomQuestionType = "CustomQuestionType"
        const val WineItemContainsIngredientQuestionType = "WineItemContainsIngredientQuestionType"
        const val ConstructWineItemFromIngredientsQuestionType = "ConstructWineItemFromIngredientsQuestionType"
        const val AlcoholLevelWineQuestionType = "AlcoholLevelWineQuestionType"
        const val ColorTypeWineQuestionType = "ColorTypeWineQuestionType"
        const val SugarTypeWineQuestionType = "SugarTypeWineQuestionType"
        const val CarbonatedTypeWineQuestionType = "CarbonatedTypeWineQuestionType"
        const val CocktailTypeQuestionType = "CocktailTypeQuestionType"
        const val CocktailTimeTypeQuestionType = "CocktailTimeTypeQuestionType"
        const val BeerStyleQuestionType = "BeerStyleQuestionType"
        const val BeerIBUQuestionType = "BeerIBUQuestionType"
        const val BeerGravityQuestionType = "BeerGravityQuestionType"
        const val RegionTypeWineQuestionType = "RegionTypeWineQuestionType"
        /**
         * The constant name ends in `QuestionType`, but its value does not; the JSON key is the
         * value.
         */
        const val StrongAlcoholMethodTypeQuestionType = "StrongAlcoholMethodType"
        const val StrongAlcoholAgingQuestionType = "StrongAlcoholAgingQuestionType"
        const val StrongAlcoholProductionCountryQuestionType = "StrongAlcoholProductionCountryQuestionType"
        /**
         * The value's spelling differs from the constant's name and matches the key on
         * `otherDrinkCookingTimeQuestionType` character for character.
         */
        const val OtherDrinkCookingTimeQuestionType = "OtherDrinkCookingTimeQustionType"
    }

    /**
     * Gson fills this through reflection on the backing field, so the Kotlin getter and setter
     * play no part in parsing. The empty default means callers can iterate with no null check when
     * the key is absent.
     */
    @SerializedName("MenuItemContainsIngredientQuestionType")
    var menuItemContainsIngredientQuestionTypeItems: List<DishMenuItemContainsIngredientQuestion> = listOf()

    @JvmField
    @SerializedName("CookingTimeQuestionType")
    var cookingTimeQuestionTypeItems: List<DishMenuItemCookingTimeQuestion> = listOf()

    @JvmField
    @SerializedName("ConstructMenuItemFromIngredientsQuestionType")
    var constructMenuItemFromIngredientsQuestionTypeItems: List<DishMenuItemConstructFromIngredientsQuestion> = listOf()

    @JvmField
    @SerializedName("CustomQuestionType")
    var customQuestionTypeItems: List<CustomQuestionType> = listOf()


    /**
     * From here on, the field names drop the `Items` suffix partway down the list, but each one
     * still binds only through its annotation key.
     */
    @SerializedName("WineItemContainsIngredientQuestionType")
    var wineItemContainsIngredientQuestionTypeItems: List<WineMenuItemContainsIngredientQuestion> = listOf()

    @SerializedName("ConstructWineItemFromIngredientsQuestionType")
    var constructWineItemFromIngredientsQuestionTypeItems: List<WineMenuItemConstructFromIngredientsQuestion> = listOf()

    @SerializedName("AlcoholLevelWineQuestionType")
    var alcoholLevelWineQuestionTypeItems: List<WineMenuItemAlcoholLevelQuestion> = listOf()

    @SerializedName("ColorTypeWineQuestionType")
    var colorTypeWineQuestionTypeItems: List<WineMenuItemColorTypeQuestion> = listOf()

    @SerializedName("SugarTypeWineQuestionType")
    var sugarTypeWineQuestionTypeItems: List<WineMenuItemSugarTypeQuestion> = listOf()

    @SerializedName("CarbonatedTypeWineQuestionType")
    var carbonationTypeWineQuestionType: List<WineMenuItemCarbonationTypeQuestion> = listOf()

    @SerializedName("CocktailTypeQuestionType")
    var cocktailTypeQuestionType: List<CocktailMenuItemTypeQuestion> = listOf()

    @SerializedName("CocktailTimeTypeQuestionType")
    var cocktailTimeTypeQuestionType: List<CocktailMenuItemTimeTypeQuestion> = listOf()

    @SerializedName("BeerStyleQuestionType")
    var beerStyleQuestionType: List<BeerMenuItemStyleTypeQuestion> = listOf()

    @SerializedName("BeerIBUQuestionType")
    var beerIBUQuestionType: List<BeerMenuItemIBULevelQuestion> = listOf()

    @SerializedName("BeerGravityQuestionType")
    var beerGravityQuestionType: List<BeerMenuItemGravityLevelQuestion> = listOf()

    @SerializedName("RegionTypeWineQuestionType")
    var regionTypeWineQuestionType: List<WineMenuItemRegionTypeQuestion> = listOf()

    /**
     * This key is `StrongAlcoholMethodType`, without the `QuestionType` suffix the other keys
     * carry.
     */
    @SerializedName("StrongAlcoholMethodType")
    var strongAlcoholMethodTypeQuestionType: List<StrongAlcoholMethodTypeQuestion> = listOf()

    @SerializedName("StrongAlcoholAgingQuestionType")
    var strongAlcoholAgingQuestionType: List<StrongAlcoholAgingQuestion> = listOf()

    @SerializedName("StrongAlcoholProductionCountryQuestionType")
    var strongAlcoholProductionCountryQuestionType: List<StrongAlcoholProductionCountryQuestion> = listOf()

    /**
     * This key matches `Types.OtherDrinkCookingTimeQuestionType` as spelled there.
     */
    @SerializedName("OtherDrinkCookingTimeQustionType")
    var otherDrinkCookingTimeQuestionType: List<OtherDrinkCookingTimeQuestion> = listOf()
}
