/*
 * Shows one feed photo in a RecyclerView row and reports taps on it. The click listener is set
 * once, when the holder is built. onBind then reloads the image through ImageLoader only when the
 * payloads ask for MEDIA_CHANGED, so other partial updates leave the loaded picture alone.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders.photo

import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.databinding.FragmentPagePhotoBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.entity.FeedItemMediaEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders.FeedMediaPayloads
import com.zaltador.mrtomato.utils.setOnClickListenerWithInterval

class PhotoViewHolder(
    private val binding: FragmentPagePhotoBinding,
    private val onMediaClick: ((Int, Long) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {
    init {
        with(binding) {
            imageView.setOnClickListenerWithInterval {
                // The position is read at tap time, so it follows rows that moved after binding;
                // the Long argument is always 0 here.
                onMediaClick?.invoke(adapterPosition, 0L)
            }
        }
    }

    fun onBind(item: FeedItemMediaEntity, payloads: PayloadsHolder) {
        if (payloads.isNeedToUpdate(FeedMediaPayloads.MEDIA_CHANGED)) {
            updateImage(item.mediaObject, item.placeholderResId)
        }
    }

    fun updateImage(mediaObject: MediaObject, placeholderResId : Int) {
        ImageLoader(mediaObject, placeholderResId)
            .loadIntoImageView(itemView, binding.imageView)
    }

}
