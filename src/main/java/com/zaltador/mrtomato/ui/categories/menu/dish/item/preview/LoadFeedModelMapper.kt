/*
 * Turns an optional feed model into an optional feed item view entity for an RxJava stream; an
 * empty input stays empty, and otherwise only the model's feedItem is mapped.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemFeedModel
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import io.reactivex.functions.Function

internal object LoadFeedModelMapper :
  Function<Optional<MenuItemFeedModel>, Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>> {
  override fun apply(it: Optional<MenuItemFeedModel>): Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity> =
    Optional(it.value?.let { model -> MenuItemFeedModelViewEntity.FeedItemViewEntity.Mapper().fromEntity(model.feedItem) })
}
