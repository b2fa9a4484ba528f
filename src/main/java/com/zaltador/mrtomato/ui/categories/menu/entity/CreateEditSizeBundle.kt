/*
 * Holds an optional size item, a default flag and existing names.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

data class CreateEditSizeBundle(val item: MenuItemSizeViewEntity? = null, val isDefault: Boolean, val existedNames: List<String>)
