/*
 * Row types for a certification-categories statistics list: two kinds of rows wrap a statistic
 * item, a single shared footer object, and an empty-state row that may carry an error.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories.adapter

import com.zaltador.mrtomato.ui.statistic.entity.CertificationCategoryStatisticItemViewEntity

sealed class PersonnelStatisticsCertificationCategoriesListItemPresentationEntity {

    data class GeneralItem(val statisticItem: CertificationCategoryStatisticItemViewEntity) :
        PersonnelStatisticsCertificationCategoriesListItemPresentationEntity()

    data class CategoryItem(val statisticItem: CertificationCategoryStatisticItemViewEntity) :
        PersonnelStatisticsCertificationCategoriesListItemPresentationEntity()

    object FooterItem :
        PersonnelStatisticsCertificationCategoriesListItemPresentationEntity()

    /**
     * The throwable is nullable, so an empty row can be built with or without an error attached.
     */
    data class EmptyItem(val throwable: Throwable?) :
        PersonnelStatisticsCertificationCategoriesListItemPresentationEntity()

}
