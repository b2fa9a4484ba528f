/*
 * Wraps the parsed preview list unchanged in an Optional, as an RxJava Function that can serve as
 * a map step.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardDescriptionPreviewEntity

import io.reactivex.functions.Function

internal object ParseDescriptionMapper
    : Function<List<StandardDescriptionPreviewEntity>, Optional<List<StandardDescriptionPreviewEntity>>>
{
    override fun apply(it: List<StandardDescriptionPreviewEntity>)
            : Optional<List<StandardDescriptionPreviewEntity>>
    {
        return Optional(it)
    }
}
