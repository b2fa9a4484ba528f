/*
 * When invoked, fires the model's show-media event with a ShowMediaBundle that pairs the full
 * captured media list with the given index.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.entity.ShowMediaBundle

import kotlin.jvm.functions.Function2

internal class ShowMediaItemAction(
        private val mediaFiles : List<MediaObject>,
        private val model : StandardCreateEditViewModel,
        private val mediaObject : MediaObject
)
    : Function2<Int, MediaObject, Unit>
{
    override fun invoke(index: Int, item : MediaObject) {

        model._onShowMediaItemsAction.call(ShowMediaBundle(mediaFiles, index))
    }
}
