/*
 * Pairs one material view entity with a quiz flag that is off by default.
 */
package com.zaltador.mrtomato.ui.categories.common

data class AdditionalMaterialBundle(val material: AdditionalMaterialViewEntity, val quizEnabled: Boolean = false)
