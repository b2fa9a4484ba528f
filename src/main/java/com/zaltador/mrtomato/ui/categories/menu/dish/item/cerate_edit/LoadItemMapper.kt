/*
 * RxJava mapping step that turns an optional stored dish item into an optional dish view entity,
 * keeping an empty input empty.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItem
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import io.reactivex.functions.Function

object LoadItemMapper : Function<Optional<out DishMenuItem>, Optional<DishMenuItemViewEntity>> {
    /**
     * An absent value skips the mapper and yields an empty Optional; otherwise a new Mapper
     * instance converts the value on each call.
     */
    override fun apply(
        it: Optional<out DishMenuItem>
    ): Optional<DishMenuItemViewEntity> =
        Optional(
            it.value
                ?.let { DishMenuItemViewEntity.Mapper().fromEntity(it) }
        )
}
