/*
 * On each id list change, the next-item state mediator recomputes; the list itself is ignored.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer

internal class NextItemPreviewStateListObserver<T>(private val mediator: NextItemPreviewStateMediator) :
  Observer<List<Int>> {
  override fun onChanged(order: List<Int>) {
    mediator.update()
  }
}
