/*
 * Wraps a nullable LoadingState in an Event using the one-argument constructor, without the true
 * argument the other mappers pass.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class LoadingStateEventMapper : Function<LoadingState?, Event<LoadingState?>> {

    override fun apply(o: LoadingState?): Event<LoadingState?> = Event(o)

}
