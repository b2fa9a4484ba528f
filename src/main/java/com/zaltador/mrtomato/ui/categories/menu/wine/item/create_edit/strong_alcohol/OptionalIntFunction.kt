/*
 * Maps an Optional Int to its plain nullable value, null when nothing is wrapped.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional

private class OptionalIntFunction : Function<Optional<Int>, Int> {
  override fun apply(input: Optional<Int>): Int? {
    return input.value
  }
}
