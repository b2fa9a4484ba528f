/*
 * Removes the entry at the given index from the captured list and publishes the result as the
 * model's description items, then has the model update its description.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardDescriptionPreviewEntity

import kotlin.jvm.functions.Function2

internal class RemoveMediaItemAction(
        private val items : List<StandardDescriptionPreviewEntity>,
        private val model : StandardCreateEditViewModel,
        private val mediaItem : MediaObject
)
    : Function2<Int, StandardDescriptionPreviewEntity, Unit>
{
    override fun invoke(index: Int, entity : StandardDescriptionPreviewEntity) {
        
        // Works on a copy, so the captured list is untouched. An out-of-range index makes removeAt
        // throw.
        model._descriptionItems.value = items.toMutableList().apply {
             removeAt(index)
        }
        model.updateDescription()
    }
}
