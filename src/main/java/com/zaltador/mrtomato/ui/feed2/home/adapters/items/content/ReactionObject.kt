/*
 * Pairs an item id with a reaction type, and the data class compares instances by both fields.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content

data class ReactionObject(val itemId: Int, val reactionType: Int)
