/*
 * On each Int change, the next-item id mediator recomputes; the value is ignored.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer

internal class NextItemIdObserver<T>(private val mediator: NextItemIdMediator) : Observer<Int> {
  override fun onChanged(order: Int) {
    mediator.update()
  }
}
