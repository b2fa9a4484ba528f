/*
 * RxJava mapper that turns an optional stored standard item into an optional view entity using
 * StandardItemViewEntity.Mapper.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.standards.StandardItem
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

import io.reactivex.functions.Function

private object StandardItemOptionalMapper
    : Function<Optional<out StandardItem>, Optional<StandardItemViewEntity>> {
    override fun apply(input: Optional<out StandardItem>): Optional<StandardItemViewEntity> {
        // An empty input yields Optional(null) rather than an error; a new Mapper is made per
        // present value.
        return Optional(input.value
            ?.let { StandardItemViewEntity.Mapper().fromEntity(it) })
    }
}
