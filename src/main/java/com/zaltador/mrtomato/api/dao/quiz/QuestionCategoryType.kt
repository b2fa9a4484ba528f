/*
 * Numeric question category codes from 0 to 5, held as mutable properties.
 */
package com.zaltador.mrtomato.api.dao.quiz

object QuestionCategoryType {

    var GENERAL = 0
    var MENU_DISH_CATEGORY = 1
    var CUSTOM_CATEGORY = 2
    var STANDARD_CATEGORY = 3
    var MENU_WINE_CATEGORY = 4
    var CERTIFICATION_CATEGORY = 5
}
