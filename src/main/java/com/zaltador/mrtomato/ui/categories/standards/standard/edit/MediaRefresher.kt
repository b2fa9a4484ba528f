/*
 * Copies the media holder's current list, taken from its Optional via getOptionalValue, into the
 * given MutableLiveData so it matches the latest edits.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class MediaRefresher(private val target: MediatorLiveData<Optional<List<MediaObject>>>)
    : (MutableLiveData<List<MediaObject>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MediaObject>>) {
        source.value = target.getOptionalValue()
    }
}
