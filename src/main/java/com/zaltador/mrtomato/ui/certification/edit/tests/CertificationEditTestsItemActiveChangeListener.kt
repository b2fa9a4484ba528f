/*
 * Forwards a category's selection toggle from the list adapter to the view model, passing the
 * category and its new active flag unchanged.
 */
package com.zaltador.mrtomato.ui.certification.edit.tests

import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem

internal class CertificationEditTestsItemActiveChangeListener(private val model: CertificationEditTestsViewModel) :
    Function2<CertificationCategoryItem, Boolean, Unit> {
    override fun invoke(categoryItem: CertificationCategoryItem, isActive: Boolean) {
        model.onItemActiveStateChanged(categoryItem, isActive)
    }
}
