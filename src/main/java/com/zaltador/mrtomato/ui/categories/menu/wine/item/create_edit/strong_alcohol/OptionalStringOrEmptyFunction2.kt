/*
 * Unwraps an Optional string into a non-null String, returning an empty string when nothing is
 * wrapped.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional

private class OptionalStringOrEmptyFunction2 :
    Function<Optional<String>, String> {
  override fun apply(input: Optional<String>): String {
    // orEmpty turns a null value into "", so the result can be used directly where a non-null
    // String is needed.
    return input.value.orEmpty()
  }
}
