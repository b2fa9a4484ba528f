/*
 * On each Int change, the next-item state mediator recomputes; the value is ignored.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer

internal class NextItemPreviewStateObserver<T>(private val mediator: NextItemPreviewStateMediator) :
  Observer<Int> {
  override fun onChanged(order: Int) {
    mediator.update()
  }
}
