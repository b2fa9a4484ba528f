/*
 * Carries whether repetition is enabled and whether to animate the change.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.data

data class IsRepetitionEnabledBundle(val isEnabled: Boolean,
                                     val shouldAnimateChanges: Boolean)
