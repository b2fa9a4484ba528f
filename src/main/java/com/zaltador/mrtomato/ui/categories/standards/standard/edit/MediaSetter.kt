/*
 * Callback that replaces the media holder with every received list wrapped by asOptional, a null
 * list included, whatever the current value.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject

private class MediaSetter(private val target: MediatorLiveData<Optional<List<MediaObject>>>) : (List<MediaObject>?) -> Unit {
    override fun invoke(list: List<MediaObject>?) {
        target.value = list.asOptional()
    }
}
