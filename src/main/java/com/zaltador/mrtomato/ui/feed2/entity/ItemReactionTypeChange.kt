/*
 * Pairs an input reaction type with its resulting type, both as ints.
 */
package com.zaltador.mrtomato.ui.feed2.entity

data class ItemReactionTypeChange(
    val resultReactionType: Int,
    val inputReactionType: Int
)
