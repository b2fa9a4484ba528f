/*
 * Converts an optionally present saved StandardItem into a view entity through
 * StandardItemViewEntity.Mapper.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.standards.StandardItem
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

import io.reactivex.functions.Function

internal object SaveStepOneMapper
    : Function<Optional<StandardItem>, Optional<StandardItemViewEntity>>
{
    override fun apply(it: Optional<StandardItem>): Optional<StandardItemViewEntity> {
        // An empty input skips the mapper and yields an empty Optional rather than failing.
        val standard = it.value?.let {StandardItemViewEntity.Mapper().fromEntity(it)}
        return Optional(standard)
    }
}
