/*
 * Same as OptionalEventMapper, except its declared result type is nullable; apply still returns a
 * new Event every time.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMapper2 : Function<Optional<*>?, Event<Optional<*>?>?> {

    override fun apply(o: Optional<*>?): Event<Optional<*>?>? = Event(o, true)

}
