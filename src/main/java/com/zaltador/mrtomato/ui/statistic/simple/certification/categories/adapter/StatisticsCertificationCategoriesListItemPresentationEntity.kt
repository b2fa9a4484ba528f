/*
 * Sealed set of row kinds for a certification-categories statistics list, so a when over it can
 * cover every kind.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.categories.adapter

import com.zaltador.mrtomato.ui.statistic.entity.CertificationCategoryStatisticItemViewEntity

sealed class StatisticsCertificationCategoriesListItemPresentationEntity {

    data class GeneralItem(
        val statisticItem: CertificationCategoryStatisticItemViewEntity
    ) : StatisticsCertificationCategoriesListItemPresentationEntity()

    data class CategoryItem(
        val statisticItem: CertificationCategoryStatisticItemViewEntity
    ) : StatisticsCertificationCategoriesListItemPresentationEntity()

    /**
     * A single shared object, since a footer row carries no data.
     */
    object FooterItem : StatisticsCertificationCategoriesListItemPresentationEntity()

    /**
     * The Throwable is nullable, so an empty row need not come from an error.
     */
    data class EmptyItem(val throwable: Throwable?) : StatisticsCertificationCategoriesListItemPresentationEntity()
}
