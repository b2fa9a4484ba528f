/*
 * Maps an optional dish menu item to an optional view entity for an RxJava stream, using a new
 * DishMenuItemViewEntity.Mapper on each call. An empty input passes through as empty.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItem
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import io.reactivex.functions.Function

internal object MenuItemStreamMapper :
  Function<Optional<out DishMenuItem>, Optional<DishMenuItemViewEntity>> {
  override fun apply(optional: Optional<out DishMenuItem>): Optional<DishMenuItemViewEntity> =
    Optional(optional.value?.let { DishMenuItemViewEntity.Mapper().fromEntity(it) })
}
