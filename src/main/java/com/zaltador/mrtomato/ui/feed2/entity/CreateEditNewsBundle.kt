/*
 * Pairs an integer feetType with an optional itemId that defaults to null.
 */
package com.zaltador.mrtomato.ui.feed2.entity

data class CreateEditNewsBundle(
    val feetType: Int,
    val itemId: Int? = null
)
