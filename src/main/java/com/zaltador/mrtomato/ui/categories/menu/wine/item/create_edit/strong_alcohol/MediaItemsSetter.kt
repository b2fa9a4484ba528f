/*
 * Replaces the media-items LiveData with a new list of media objects, null included, wrapped
 * through asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject

private class MediaItemsSetter(private val mediaItems: MediatorLiveData<Optional<List<MediaObject>>>) :
    (List<MediaObject>?) -> Unit {
  override fun invoke(mediaObjects: List<MediaObject>?) {
    // The write has no condition on the old value and, as a LiveData setValue, needs the main
    // thread.
    mediaItems.value = mediaObjects.asOptional()
  }
}
