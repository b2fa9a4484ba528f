/*
 * Callback that stores a possibly null title directly in the target mediator, the reverse
 * direction of TitleSourceSync.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData

class TitleValueSetter(private val target: MediatorLiveData<String>) : (String?) -> Unit {
    override fun invoke(title: String?) {
        target.value = title
    }
}
