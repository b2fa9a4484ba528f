/*
 * Observer on the option list that rebuilds the mediator's value on each change; the incoming list
 * is ignored because buildOptions reads the view model directly.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity

class OptionsListObserver(private val mediator: OptionsMediator) : Observer<List<CustomQuestionOptionViewEntity>> {
    override fun onChanged(it: List<CustomQuestionOptionViewEntity>?) {
        mediator.value = mediator.buildOptions()
    }
}
