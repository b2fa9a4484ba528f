package com.zaltador.mrtomato.api.dao.menu

/** Constant values of dish measure unit types. */

@Suppress("MemberVisibilityCanBePrivate")
class MeasureUnitTypes {

  /**
   * Unknown is 0, so a default or zero value reads as Unknown.
   */
  companion object {
    /** Measure unit that doesn't match with any of other types. */
    const val Unknown = 0
    const val Milliliter = 1
    const val Gram = 2
    /** Items, devoid of weight characteristics, like a glass of soda. */
    const val Piece = 3
  }
}
