/*
 * Shared string keys for passing category arguments between screens, and a view-type id for
 * titles.
 */
package com.zaltador.mrtomato.ui.categories

object CategoriesCommon {
    const val KEY_ID = "KEY_ID"
    const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
    const val KEY_CATEGORY_NAME = "KEY_CATEGORY_NAME"
    const val KEY_ARG_BACK_BEHAVIOR_ENABLED = "KEY_ARG_BACK_BEHAVIOR_ENABLED"
    const val KEY_FORCE_UPDATE = "KEY_FORCE_UPDATE"

    const val VIEW_TYPE_TITLE = 1
}
