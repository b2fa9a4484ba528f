/*
 * Wraps a nullable Boolean, including null, in a new Event whose second constructor argument is
 * true.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.live_data.Event

class BooleanEventMapper : Function<Boolean?, Event<Boolean?>> {

    override fun apply(o: Boolean?): Event<Boolean?> = Event(o, true)

}
