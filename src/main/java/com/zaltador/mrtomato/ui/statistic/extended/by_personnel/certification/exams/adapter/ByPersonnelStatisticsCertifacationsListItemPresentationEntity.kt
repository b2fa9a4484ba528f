/*
 * Defines the closed set of row kinds for the certification list of one staff member: a category
 * row wrapping a statistics entity, a single footer row and an empty-state row.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams.adapter

import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity

sealed class ByPersonnelStatisticsCertifacationsListItemPresentationEntity {

    data class CategoryItem(val statisticItem: CertificationStatisticsItemViewEntity) : ByPersonnelStatisticsCertifacationsListItemPresentationEntity()

    object FooterItem : ByPersonnelStatisticsCertifacationsListItemPresentationEntity()

    /**
     * The throwable is nullable, so an empty row can stand for a plain empty result as well as a
     * failed load.
     */
    data class EmptyItem(val throwable: Throwable?) : ByPersonnelStatisticsCertifacationsListItemPresentationEntity()
}
