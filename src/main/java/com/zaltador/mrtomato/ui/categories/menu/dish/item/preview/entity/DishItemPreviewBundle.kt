package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity

import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

/**
 * Item to hold all dish item data.
 */
data class DishItemPreviewBundle(
    val item: DishMenuItemViewEntity,
    val menuState: List<DishItemMenuPreviewState>,
    val locale: String,
    val currency: String
)
