/*
 * Seeds the media mediator with a loaded dish's images, wrapped by asOptional, only while the
 * mediator has no value, so images the user already chose survive the dish arriving.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class MediaObjectsFallback(private val thisApply: MediatorLiveData<Optional<out List<MediaObject>>>) :
  (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
      if (thisApply.value == null) {
        thisApply.value = it.images.asOptional()
      }
    }
}
