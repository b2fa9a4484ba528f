/*
 * Adapts the view model to a function type so a caller can report a chosen additional material
 * without depending on the view model itself.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity

/**
 * Handler of input additional material.
 *
 * @property model view model.
 */
internal class AdditionalMaterialSelectedHandler(
    private val model: WineMenuItemPreviewViewModel
) : (AdditionalMaterialViewEntity) -> Unit {
    override fun invoke(material: AdditionalMaterialViewEntity) {
        this.model.onAdditionalMaterialSelected(material)
    }
}
