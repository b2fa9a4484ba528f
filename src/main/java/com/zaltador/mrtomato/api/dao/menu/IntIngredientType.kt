/*
 * Declares the allowed int values for an ingredient type, so that lint can flag any other int
 * where this annotation is applied.
 */
package com.zaltador.mrtomato.api.dao.menu

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@IntDef(
        IntIngredientType.UNKNOWN,
        IntIngredientType.DISH_INGREDIENT,
        IntIngredientType.WINE_INGREDIENT,
        IntIngredientType.BEER_INGREDIENT,
        IntIngredientType.COCKTAIL_INGREDIENT,
        IntIngredientType.STRONG_ALCOHOL_INGREDIENT,
        IntIngredientType.OTHER_DRINK_INGREDIENT,
        IntIngredientType.DISH_MENU_ITEM)
@Retention(AnnotationRetention.SOURCE)
annotation class IntIngredientType {
  companion object {
    const val UNKNOWN = 0
    const val DISH_INGREDIENT = 1
    const val WINE_INGREDIENT = 2
    const val BEER_INGREDIENT = 3
    const val COCKTAIL_INGREDIENT = 4
    const val STRONG_ALCOHOL_INGREDIENT = 6
    const val OTHER_DRINK_INGREDIENT = 7

    /**
     * The values are not in numeric order: DISH_MENU_ITEM takes 5, which falls between
     * COCKTAIL_INGREDIENT and STRONG_ALCOHOL_INGREDIENT.
     */
    const val DISH_MENU_ITEM = 5
  }
}
