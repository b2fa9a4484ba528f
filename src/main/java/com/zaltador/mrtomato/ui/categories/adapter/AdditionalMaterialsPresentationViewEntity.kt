/*
 * Models the two kinds of adapter rows: a section header that has an integer type code, and a row
 * that wraps a single material.
 */
package com.zaltador.mrtomato.ui.categories.adapter

import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity

sealed class AdditionalMaterialsPresentationViewEntity {
    data class CategoryType(val type: Int) : AdditionalMaterialsPresentationViewEntity()

    data class Material(val item: AdditionalMaterialViewEntity) :
        AdditionalMaterialsPresentationViewEntity()

}
