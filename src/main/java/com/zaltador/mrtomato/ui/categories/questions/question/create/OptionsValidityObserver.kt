/*
 * Observer on the options validation flag that rebuilds the mediator's list so each option's
 * isValidation follows the new flag.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.Observer

class OptionsValidityObserver(private val mediator: OptionsMediator) : Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        mediator.value = mediator.buildOptions()
    }
}
