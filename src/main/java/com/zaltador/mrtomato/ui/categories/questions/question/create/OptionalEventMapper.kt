/*
 * Wraps a nullable Optional of any type in an Event built with true as its second argument.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMapper : Function<Optional<*>?, Event<Optional<*>?>> {

    override fun apply(o: Optional<*>?): Event<Optional<*>?> = Event(o, true)

}
