/*
 * Wraps a nullable String, including null, in an Event whose second constructor argument is true.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.live_data.Event

class StringEventMapper : Function<String?, Event<String?>> {

    override fun apply(o: String?): Event<String?> = Event(o, true)

}
