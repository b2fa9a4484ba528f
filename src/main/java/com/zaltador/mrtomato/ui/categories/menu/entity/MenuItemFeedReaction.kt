/*
 * Holds a feed item id paired with its new integer reaction value.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

data class MenuItemFeedReaction(
    val feedItemId: Int,
    val newReaction: Int
)
