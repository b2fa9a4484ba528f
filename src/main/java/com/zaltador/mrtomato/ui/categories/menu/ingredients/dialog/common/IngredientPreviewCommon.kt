/*
 * Keys the ingredient preview uses to read its ingredient, display flag and combined bundle.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.common

object IngredientPreviewCommon {

    const val KEY_INGREDIENT_PREVIEW_BUNDLE = "KEY_INGREDIENT_PREVIEW_BUNDLE"
    const val KEY_INGREDIENT = "KEY_INGREDIENT"
    const val KEY_SHOULD_DISPLAY_INGREDIENT_VALUES = "KEY_SHOULD_DISPLAY_INGREDIENT_VALUES"

}
