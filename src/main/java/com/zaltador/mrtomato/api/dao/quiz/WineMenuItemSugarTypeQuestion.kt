/*
 * Gson-mapped quiz question about a wine's sugar type: it carries the selectable variants and the
 * correct type code, and adds both to the equality inherited from BaseQuestion.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineSugarType

class WineMenuItemSugarTypeQuestion : BaseQuestion() {
  @SerializedName(value = "sugarTypeVariants")
  var sugarTypeVariants: List<SugarTypeVariant> = emptyList()

  @SerializedName(value = "correctSugarType")
  var correctSugarType: Int = WineSugarType.UNKNOWN

  data class SugarTypeVariant(
    /**
     * Тип сахаристости вина
     */
    @SerializedName(value = "sugarType")
    var sugarType: Int = WineSugarType.DRY,
    /**
     * Текст варианта для отображения
     */
    @SerializedName(value = "name")
    var name: String = ""
  )


  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    /**
     * Both checks must pass, so a different subclass or a failing base comparison makes the
     * questions unequal.
     */
    if (other !is WineMenuItemSugarTypeQuestion || !super.equals(other))
      return false

    return sugarTypeVariants == other.sugarTypeVariants
      && correctSugarType == other.correctSugarType
  }

  override fun hashCode(): Int {
    // Starts from the base hash and folds in the same two fields that equals compares.
    var result = super.hashCode()
    result = 31 * result + sugarTypeVariants.hashCode()
    result = 31 * result + correctSugarType
    return result
  }
}
