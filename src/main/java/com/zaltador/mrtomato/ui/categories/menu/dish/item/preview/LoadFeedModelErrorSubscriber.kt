package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

/**
 * Stateless, so one shared object serves every subscription.
 */
internal object LoadFeedModelErrorSubscriber : RxHelper.RxSubscriber<Throwable> {
  // Errors while loading the feed model are ignored.
  override fun func(obj: Throwable) {
  }
}
