/*
 * Models the row kinds of a daily specials list: one special, a footer, or an empty placeholder
 * that carries an edit flag.
 */
package com.zaltador.mrtomato.ui.categories.specials.list.adapter

import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewEntity

sealed class DailySpecialsListItemPresentationEntity {
    data class Item(val dailySpecial: DailySpecialViewEntity) : DailySpecialsListItemPresentationEntity()
    /**
     * Not a data class, so two footer instances are equal only when they are the same object.
     */
    class FooterItem: DailySpecialsListItemPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean) : DailySpecialsListItemPresentationEntity()
}
