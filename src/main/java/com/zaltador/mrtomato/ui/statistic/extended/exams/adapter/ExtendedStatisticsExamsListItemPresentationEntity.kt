/*
 * Sealed set of row kinds for an exams statistics list: a row wrapping one stat entry, a single
 * shared footer row, and an empty-state row.
 */
package com.zaltador.mrtomato.ui.statistic.extended.exams.adapter

import com.zaltador.mrtomato.ui.statistic.entity.CertificationUsersStatItemViewEntity

sealed class ExtendedStatisticsExamsListItemPresentationEntity {
    data class Item(val statisticItem: CertificationUsersStatItemViewEntity) : ExtendedStatisticsExamsListItemPresentationEntity()
    object FooterItem : ExtendedStatisticsExamsListItemPresentationEntity()
    /**
     * The throwable is nullable, so an empty row may carry no error.
     */
    data class EmptyItem(val throwable: Throwable?) : ExtendedStatisticsExamsListItemPresentationEntity()
}
