/*
 * Models the rows of a test-category list: an EmptyItem row with no data, plus category and
 * question-count rows that each wrap a CertificationCategoryItem and an isEditEnabled flag.
 */
package com.zaltador.mrtomato.ui.certification.edit.tests.adapter

import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem

sealed class CertificationEditCategoriesPresentationItem {

    object EmptyItem : CertificationEditCategoriesPresentationItem()

    data class CategoryItem(val item: CertificationCategoryItem, val isEditEnabled: Boolean) : CertificationEditCategoriesPresentationItem()

    data class QuestionsCountItem(val item: CertificationCategoryItem, val isEditEnabled: Boolean) : CertificationEditCategoriesPresentationItem()
}
