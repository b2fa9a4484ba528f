/*
 * Wraps a nullable list of any element type in an Event built with true as its second argument.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.live_data.Event

class ListEventMapper : Function<List<*>?, Event<List<*>?>> {

    override fun apply(o: List<*>?): Event<List<*>?> = Event(o, true)

}
