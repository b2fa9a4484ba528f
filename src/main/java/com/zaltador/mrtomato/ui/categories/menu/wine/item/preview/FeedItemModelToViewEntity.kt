/*
 * Maps an optional feed model to an optional feed item view entity for use as an RxJava Function,
 * converting only the model's feedItem; an empty input stays empty.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemFeedModel
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import io.reactivex.functions.Function

internal object FeedItemModelToViewEntity : Function<Optional<MenuItemFeedModel>, Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity>> {

    override fun apply(it: Optional<MenuItemFeedModel>): Optional<MenuItemFeedModelViewEntity.FeedItemViewEntity> =
            Optional(it.value?.let { feedItemModel ->
                MenuItemFeedModelViewEntity.FeedItemViewEntity.Mapper().fromEntity(feedItemModel.feedItem)
            })
}
