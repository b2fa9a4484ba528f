/*
 * Copies the target mediator's current media object back into a source LiveData through
 * getOptionalValue, the reverse direction of MediaObjectSetter.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

class MediaObjectSourceSync(private val target: MediatorLiveData<Optional<MediaObject>>) : (MutableLiveData<MediaObject>) -> Unit {
    override fun invoke(source: MutableLiveData<MediaObject>) {
        source.value = target.getOptionalValue()
    }
}
