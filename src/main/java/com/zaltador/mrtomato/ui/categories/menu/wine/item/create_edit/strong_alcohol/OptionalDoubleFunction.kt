/*
 * Maps an Optional Double to its contained value, or null when the Optional is empty.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional

private class OptionalDoubleFunction : Function<Optional<Double>, Double> {
  override fun apply(input: Optional<Double>): Double? {
    return input.value
  }
}
