/*
 * Builds one preview bundle from the view model's current menu item, menu state, locale and
 * currency. The locale, currency, menu item and menu state observers call it on every change.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemPreviewBundle

internal class MenuItemPreviewBundleUpdate(
        private val thisApply: MediatorLiveData<AlcoholItemPreviewBundle>,
        private val viewModel: WineMenuItemPreviewViewModel
) : () -> Unit {

    override fun invoke() {
        // Without both an item and a state list, nothing is emitted. For example, a locale change
        // that arrives before the item loads leaves the mediator unchanged.
        val menuItem = viewModel._menuItem.value ?: return
        val menuItemPreviewState = viewModel._menuState.value ?: return
        // Locale and currency fall back to "en" and "USD", so a bundle can be built before either
        // of them is known.
        val locale = viewModel._locale.value ?: "en"
        val currency = viewModel._currency.value ?: "USD"

        thisApply.value = AlcoholItemPreviewBundle(menuItem, menuItemPreviewState, locale, currency)
    }

}
