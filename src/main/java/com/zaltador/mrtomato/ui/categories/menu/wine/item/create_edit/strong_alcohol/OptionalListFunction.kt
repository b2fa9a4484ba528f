/*
 * Unwraps an Optional list into a nullable list; an empty Optional gives null, not an empty list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional

private class OptionalListFunction : Function<Optional<List<Any?>>, List<Any?>> {
  override fun apply(input: Optional<List<Any?>>): List<Any?>? {
    return input.value
  }
}
