/*
 * Unwraps an Optional string, replacing an absent value with an empty string so the result is
 * never null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional

private class OptionalStringOrEmptyFunction :
    Function<Optional<String>, String> {
  override fun apply(input: Optional<String>): String {
    // For example, an empty Optional gives "" and an Optional holding "oak" gives "oak".
    return input.value.orEmpty()
  }
}
