/*
 * Reports separately whether a quiz is available and whether it is enabled.
 */
package com.zaltador.mrtomato.ui.categories.common

data class QuizAvailabilityBundle(val isAvailable: Boolean, val isEnabled: Boolean)
