/*
 * Shared constants for the menu screens: a view type, form error codes, string keys, request
 * codes, and integer codes for menu item and process types. Callers compare against these values,
 * so the values matter, not the constant names. Each group's numbers are distinct within that
 * group, but they overlap across groups. For example, 1 is ERROR_EMPTY_NAME,
 * REQUEST_CODE_ADD_INGREDIENT, DISH_MENU_ITEM and COOKING, so a value means nothing without
 * knowing its group.
 */
package com.zaltador.mrtomato.ui.categories.menu.common

object MenuCommon {

    object Views {
        const val VIEW_TYPE_TITLE = 0
    }

    object Errors {
        /**
         * ERROR_NONE is the only zero code, so a caller can treat any nonzero result as a failure;
         * codes 1 to 5 each name one kind of failure.
         */
        const val ERROR_NONE = 0
        const val ERROR_EMPTY_NAME = 1
        const val ERROR_EMPTY_FIELD = 2
        const val ERROR_NAME_IS_ALREADY_PRESENT = 3
        const val ERROR_INVALID_PERCENT_VALUE = 4
        const val ERROR_INVALID_IBU_VALUE = 5
    }

    /**
     * The key is the string value, not the constant's name: this key is "KEY_ARG_CATEGORY_NAME".
     * All keys in this object have different values, so no two collide.
     */
    const val KEY_CATEGORY_NAME = "KEY_ARG_CATEGORY_NAME"
    const val KEY_PRACTICE_ENABLED = "KEY_ARG_PRACTICE_ENABLED"
    const val KEY_TITLE = "KEY_ARG_TITLE"

    const val KEY_IS_ADDITIONAL = "KEY_IS_ADDITIONAL"
    const val KEY_INGREDIENT_TYPE = "KEY_INGREDIENT_TYPE"
    const val KEY_INGREDIENT = "KEY_INGREDIENT"
    /**
     * The stored key says COOKING even though the constant says PROCESS, and the same holds for
     * KEY_PROCESS_STEPS below. Renaming the constant is harmless, but changing the string means
     * writers and readers no longer match.
     */
    const val KEY_PROCESS_STEP = "KEY_COOKING_STEP"

    const val KEY_PROCESS_STEPS = "KEY_COOKING_STEPS"
    const val KEY_IS_DEFAULT = "KEY_IS_DEFAULT"

    const val KEY_SIZE = "KEY_SIZE"
    const val KEY_PROCESS_TYPE = "KEY_PROCESS_TYPE"
    const val KEY_ITEMS = "KEY_ITEMS"
    const val KEY_TYPES = "KEY_TYPES"
    const val KEY_MENU_ITEM = "KEY_MENU_ITEM"
    const val KEY_PREVIEW_ITEM_STATE = "KEY_PREVIEW_ITEM_STATE"
    const val KEY_ITEM_ID = "KEY_ITEM_ID"
    const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
    const val KEY_IS_EDIT_MODE = "KEY_IS_EDIT_MODE"
    const val KEY_PREVIEW_ITEMS_IDS = "KEY_PREVIEW_ITEMS_IDS"
    const val KEY_MENU_ITEM_TYPE = "KEY_MENU_ITEM_TYPE"
    const val KEY_SIZE_TYPE = "KEY_SIZE_TYPE"
    const val KEY_INGREDIENT_PERCENTAGE = "KEY_INGREDIENT_PERCENTAGE"
    const val KEY_SELECTED_COUNTRY_ID = "KEY_SELECTED_COUNTRY_ID"
    const val KEY_SELECTED_REGION_ID = "KEY_SELECTED_REGION_ID"
    const val KEY_EXCLUDED_IDS = "KEY_EXCLUDED_IDS"
    const val KEY_EXCLUDED_WINE_IDS = "KEY_EXCLUDED_WINE_IDS"
    const val KEY_EXCLUDED_ITEMS = "KEY_EXCLUDED_ITEMS"
    const val KEY_POSITION = "KEY_POSITION"
    const val KEY_ALCOHOL_TYPE = "KEY_ALCOHOL_TYPE"
    const val KEY_NAMES = "KEY_NAMES"

    /**
     * Request codes run from 1 to 14 with no repeats; a new code needs an unused number so a
     * handler comparing codes can tell the requests apart.
     */
    const val REQUEST_CODE_ADD_INGREDIENT = 1
    const val REQUEST_CODE_EDIT_INGREDIENT = 2
    const val REQUEST_CODE_ADD_ADDITIONAL_INGREDIENT = 3
    const val REQUEST_CODE_EDIT_ADDITIONAL_INGREDIENT = 4
    const val REQUEST_CODE_ADD_SIZE = 5
    const val REQUEST_CODE_EDIT_SIZE = 6
    const val REQUEST_CODE_ADD_PROCESS_STEP = 7
    const val REQUEST_CODE_EDIT_PROCESS_STEP = 8
    const val REQUEST_CODE_EDIT_COOKING_STEPS = 9
    const val REQUEST_CODE_EDIT_PACKAGING_STEPS = 10
    const val REQUEST_CODE_EDIT_ADDITIONAL_MATERIALS = 11
    const val REQUEST_CODE_SEARCH_MENU_ITEM = 12
    const val REQUEST_CODE_CREATE_MENU_ITEM = 13
    const val REQUEST_CODE_EDIT_MENU_ITEM = 14

    class MenuItemType {
        companion object {
            /**
             * UNKNOWN is 0, the value an unset Int defaults to.
             */
            const val UNKNOWN: Int = 0
            const val DISH_MENU_ITEM: Int = 1
            const val ALCOHOL_MENU_ITEM: Int = 2
        }

        /**
         * SOURCE retention means the marker is discarded at compile time and never checked at run
         * time.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class IntMenuItemType()
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class IntProcessType {
        companion object {
            const val COOKING = 1
            const val PACKAGING = 2
        }
    }
}
