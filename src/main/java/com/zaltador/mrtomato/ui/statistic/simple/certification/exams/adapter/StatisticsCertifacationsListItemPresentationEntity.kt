/*
 * Sealed set of row kinds for a certification statistics list: an empty row that may carry the
 * error that caused it, a row wrapping one statistics entry, and one shared footer object.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.exams.adapter

import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity

sealed class StatisticsCertifacationsListItemPresentationEntity {

    data class EmptyItem(
        val throwable: Throwable?
    ) : StatisticsCertifacationsListItemPresentationEntity()

    data class CategoryItem(
        val statisticItem: CertificationStatisticsItemViewEntity
    ) : StatisticsCertifacationsListItemPresentationEntity()

    object FooterItem : StatisticsCertifacationsListItemPresentationEntity()

}
