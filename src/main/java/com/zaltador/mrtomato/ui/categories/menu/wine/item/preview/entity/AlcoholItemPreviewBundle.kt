/*
 * Groups an alcohol menu item with its per-section states and its locale and currency strings.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

data class AlcoholItemPreviewBundle(
    val item: AlcoholMenuItemViewEntity,
    val menuState: List<AlcoholItemMenuPreviewState>,
    val locale: String,
    val currency: String
)
