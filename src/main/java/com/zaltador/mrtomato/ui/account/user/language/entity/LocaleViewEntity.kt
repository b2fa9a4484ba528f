/*
 * Pairs a locale code and its title with whether that locale is currently selected.
 */
package com.zaltador.mrtomato.ui.account.user.language.entity

class LocaleViewEntity(
    val locale: String,
    val title: String,
    val isSelected: Boolean
)
