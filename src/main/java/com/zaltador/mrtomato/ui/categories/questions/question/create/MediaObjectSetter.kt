/*
 * Callback that writes a possibly null media object into the target mediator, wrapping it with
 * asOptional so the mediator holds an Optional instead of a raw null.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject

class MediaObjectSetter(private val target: MediatorLiveData<Optional<MediaObject>>) : (MediaObject?) -> Unit {
    override fun invoke(mediaObject: MediaObject?) {
        target.value = mediaObject.asOptional()
    }
}
