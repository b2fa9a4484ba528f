/*
 * Maps an Optional list to its item count for display or checks that need a plain Int.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.utils.orZero

private class OptionalListSizeFunction : Function<Optional<List<Any?>>, Int> {
  override fun apply(input: Optional<List<Any?>>): Int {
    // A present list of three items gives 3; an absent list makes size null, which orZero turns
    // into the returned Int.
    return input.value?.size.orZero()
  }
}
