/*
 * Callback that overwrites a source title LiveData with the target mediator's current title,
 * setting null when the target has none.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

class TitleSourceSync(private val target: MediatorLiveData<String>) : (MutableLiveData<String>) -> Unit {
    override fun invoke(source: MutableLiveData<String>) {
        source.value = target.value
    }
}
