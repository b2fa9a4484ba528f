/*
 * Pushes the media-items mediator's current list, unwrapped from its Optional, into a separate
 * MutableLiveData of nullable media object lists.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class MediaItemsSourceUpdater(private val mediaItems: MediatorLiveData<Optional<List<MediaObject>>>) :
    (MutableLiveData<List<MediaObject>?>) -> Unit {
  override fun invoke(handleLiveData: MutableLiveData<List<MediaObject>?>) {
    // The parameter is whatever mutable LiveData the caller passes; its value is replaced
    // wholesale on each call, never merged.
    handleLiveData.value = mediaItems.getOptionalValue()
  }
}
