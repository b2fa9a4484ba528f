/*
 * Merges the view model's menu item, preview states, locale and currency into one
 * DishItemPreviewBundle, which the preview observers rebuild and set on changes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemPreviewBundle

internal class MenuItemPreviewMediator(private val viewModel: DishMenuItemPreviewViewModel) :
    MediatorLiveData<DishItemPreviewBundle>() {
    fun getMenuItemPreviewEntity() : DishItemPreviewBundle? {
        // Returns null until both the menu item and the preview states hold values; a missing
        // locale becomes "en" and a missing currency "USD".
        val menuItem = viewModel._menuItem.value?: return null
        val previewItems = viewModel._menuStateMediator.value?: return null
        val locale = viewModel._locale.value?: "en"
        val currency = viewModel._currency.value?: "USD"
        return DishItemPreviewBundle(menuItem, previewItems, locale, currency)
    }
}
