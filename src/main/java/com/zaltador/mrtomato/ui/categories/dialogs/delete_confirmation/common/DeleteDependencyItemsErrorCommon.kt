/*
 * Holds a shared key string that its doc comment links to ItemLinkedError.
 */
package com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.common

object DeleteDependencyItemsErrorCommon {

    /**
     * [ItemLinkedError]
     * */
    const val KEY_DEPENDENCY_ITEMS = "KEY_DEPENDENCY_ITEMS"
}
