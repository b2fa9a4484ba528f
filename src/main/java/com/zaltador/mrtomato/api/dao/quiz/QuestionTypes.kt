/*
 * String identifiers for quiz question kinds, grouped into food, wine, strong alcohol, beer,
 * cocktail and custom kinds. The nested QuestionType annotation uses StringDef with SOURCE
 * retention, so lint can check that a String annotated with it holds one of these constants. It
 * leaves no trace at runtime.
 */
package com.zaltador.mrtomato.api.dao.quiz

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

/**
 * Типы вопросов по еде
 */
object QuestionTypes {
    const val CookingTimeQuestionType = "CookingTimeQuestionType"
    /**
     * The string value is not spelled like the constant name, so compare against the constant
     * rather than retyping the text.
     */
    const val OtherDrinkCookingTimeQuestionType = "OtherDrinkCookingTimeQustionType"

    const val ConstructMenuItemFromIngredientsQuestionType =
        "ConstructMenuItemFromIngredientsQuestionType"

    const val ConstructWineItemFromIngredientsQuestionType =
        "ConstructWineItemFromIngredientsQuestionType"

    const val MenuItemContainsIngredientQuestionType = "MenuItemContainsIngredientQuestionType"
    const val WineItemContainsIngredientQuestionType = "WineItemContainsIngredientQuestionType"
    const val AlcoholLevelWineQuestionType = "AlcoholLevelWineQuestionType"
    const val ColorTypeWineQuestionType = "ColorTypeWineQuestionType"
    const val SugarTypeWineQuestionType = "SugarTypeWineQuestionType"
    /**
     * The value reads CarbonatedType, not CarbonationType, so the literal and the constant name
     * differ.
     */
    const val CarbonationTypeWineQuestionType = "CarbonatedTypeWineQuestionType"
    const val RegionTypeWineQuestionType = "RegionTypeWineQuestionType"

    /**
     * This value has no QuestionType suffix, unlike the constant name.
     */
    const val StrongAlcoholMethodTypeQuestionType = "StrongAlcoholMethodType"
    const val StrongAlcoholProductionCountryQuestionType = "StrongAlcoholProductionCountryQuestionType"
    const val StrongAlcoholAgingQuestionType = "StrongAlcoholAgingQuestionType"

    const val BeerStyleQuestionType = "BeerStyleQuestionType"
    const val BeerGravityQuestionType = "BeerGravityQuestionType"
    const val BeerIBUQuestionType = "BeerIBUQuestionType"

    const val CocktailTypeQuestionType = "CocktailTypeQuestionType"
    const val CocktailTimeTypeQuestionType = "CocktailTimeTypeQuestionType"

    const val CustomQuestionType = "CustomQuestionType"


    /**
     * This lists every constant declared above, so a new type must also be added here for lint to
     * accept it.
     */
    @StringDef(
        CookingTimeQuestionType,
        OtherDrinkCookingTimeQuestionType,
        ConstructMenuItemFromIngredientsQuestionType,
        ConstructWineItemFromIngredientsQuestionType,
        MenuItemContainsIngredientQuestionType,
        WineItemContainsIngredientQuestionType,

        AlcoholLevelWineQuestionType,
        ColorTypeWineQuestionType,
        SugarTypeWineQuestionType,
        CarbonationTypeWineQuestionType,
        RegionTypeWineQuestionType,

        StrongAlcoholMethodTypeQuestionType,
        StrongAlcoholProductionCountryQuestionType,
        StrongAlcoholAgingQuestionType,

        BeerStyleQuestionType,
        BeerGravityQuestionType,
        BeerIBUQuestionType,

        CocktailTypeQuestionType,
        CocktailTimeTypeQuestionType,

        CustomQuestionType
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class QuestionType
}
