/*
 * Replaces the media mediator's value with an edited list of MediaObject; null goes through
 * asOptional as well, and the current value is not checked first.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject

internal class MediaObjectsSetter(private val thisApply: MediatorLiveData<Optional<out List<MediaObject>>>) :
  (List<MediaObject>?) -> Unit {
    override fun invoke(list: List<MediaObject>?) {
      thisApply.value = list.asOptional()
    }
}
