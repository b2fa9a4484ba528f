/*
 * Seeds the media holder from a loaded standard item's media files, wrapped in an Optional.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

private class MediaFromItem(private val target: MediatorLiveData<Optional<List<MediaObject>>>) : (StandardItemViewEntity) -> Unit {
    override fun invoke(item: StandardItemViewEntity) {
        // Only an unset holder is filled; once any Optional is stored, repeated item emissions
        // cannot replace media the user changed.
        if (target.value == null) {
            target.value = item.mediaFiles.asOptional()
        }
    }
}
