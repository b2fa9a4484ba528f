/*
 * Integer error codes for categories: ERROR_NONE is zero, and each other code names one empty
 * field.
 */
package com.zaltador.mrtomato.ui.categories

class CategoriesError {
    companion object {
        const val ERROR_NONE = 0
        const val ERROR_EMPTY_CATEGORY_TITLE = 1
        const val ERROR_EMPTY_DISH_TITLE = 2
        const val ERROR_EMPTY_HEADER = 3
        const val ERROR_EMPTY_TITLE = 4
    }
}
