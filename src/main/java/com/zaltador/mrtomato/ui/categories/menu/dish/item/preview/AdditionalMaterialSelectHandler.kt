/*
 * Forwards each additional-material entity it receives to the view model's material handler,
 * letting the model act as a plain one-argument callback.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity

internal class AdditionalMaterialSelectHandler(
    private val model: DishMenuItemPreviewViewModel
) : (AdditionalMaterialViewEntity) -> Unit {

    override fun invoke(entity: AdditionalMaterialViewEntity) {
        model.onAdditionalMaterialSelected(entity)
    }
}
