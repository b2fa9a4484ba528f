/*
 * Callbacks in which a named child reports practice state and add-button visibility.
 */
package com.zaltador.mrtomato.ui.categories

interface CategoriesCallback {
    fun onPracticeEnabled(childName: String, enabled: Boolean)
    fun onPracticeVisible(childName: String, visible: Boolean)
    fun onAddBtnVisibilityChanged(childName: String, visible: Boolean)
}
