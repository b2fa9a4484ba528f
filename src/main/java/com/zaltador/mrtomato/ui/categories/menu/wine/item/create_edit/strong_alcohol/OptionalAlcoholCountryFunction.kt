/*
 * Unwraps an Optional alcohol country for use as an androidx Function, turning an absent country
 * into a null result.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity

private class OptionalAlcoholCountryFunction :
    Function<Optional<AlcoholCountryViewEntity>, AlcoholCountryViewEntity> {
  override fun apply(input: Optional<AlcoholCountryViewEntity>): AlcoholCountryViewEntity? {
    // An Optional holding no country yields null, so the consumer of this result must accept null.
    return input.value
  }
}
