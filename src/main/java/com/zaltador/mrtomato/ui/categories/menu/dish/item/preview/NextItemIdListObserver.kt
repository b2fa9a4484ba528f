/*
 * On each id list change, the next-item id mediator recomputes; the list itself is ignored.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer

internal class NextItemIdListObserver<T>(private val mediator: NextItemIdMediator) :
  Observer<List<Int>> {
  override fun onChanged(order: List<Int>) {
    mediator.update()
  }
}
