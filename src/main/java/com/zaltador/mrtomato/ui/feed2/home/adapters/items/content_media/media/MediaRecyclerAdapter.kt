/*
 * Shows a list of media entries, using a video holder for entries flagged as video and a photo
 * holder for all others. DiffUtil matches entries by mediaObject. For entries whose contents
 * changed, it builds a PayloadsHolder so that holders can rebind only what differs, while full
 * binds pass an empty holder. The click and playback-position callbacks are handed to each holder
 * when it is created. Video holders are unbound when the RecyclerView recycles them.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentPageMediaBinding
import com.zaltador.mrtomato.databinding.FragmentPagePhotoBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.entity.FeedItemMediaEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders.photo.PhotoViewHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders.video.VideoViewHolder
import com.zaltador.mrtomato.utils.orFalse

class MediaRecyclerAdapter :
    ListAdapter<FeedItemMediaEntity, RecyclerView.ViewHolder>(DiffCallback()) {

    companion object {
        /**
         * The layout resource ids also serve as view type values, so onCreateViewHolder can
         * inflate the viewType directly.
         */
        private val VIEW_TYPE_PHOTO = R.layout.fragment_page_photo
        private val VIEW_TYPE_VIDEO = R.layout.fragment_page_media
    }

    /**
     * These values are copied into each holder at creation, so a holder that already exists keeps
     * the callback it was built with if this property changes later.
     */
    var onMediaClick: ((position: Int, playerPosition: Long) -> Unit)? = null
    var onContentPositionChanged: ((position: Int, playerPosition: Long) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // A null item or a null isVideo becomes false through orFalse, so the photo layout is
        // used.
        return when (getItem(position)?.isVideo.orFalse()) {
            true -> VIEW_TYPE_VIDEO
            else -> VIEW_TYPE_PHOTO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_VIDEO -> VideoViewHolder(
                FragmentPageMediaBinding.bind(itemView),
                onMediaClick,
                onContentPositionChanged
            )
            else -> PhotoViewHolder(
                FragmentPagePhotoBinding.bind(itemView),
                onMediaClick
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked. Any other payload shape falls back to the superclass,
        // which performs a full bind through the two-argument overload.
        when {
            payloads.isNotEmpty() && payloads[0] is PayloadsHolder ->
                bindHolder(holder, position, payloads[0] as PayloadsHolder)
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        super.onViewRecycled(viewHolder)
        // Only video holders are asked to unbind on recycle, and photo holders are left as they
        // are.
        if (viewHolder is VideoViewHolder) {
            viewHolder.onUnbind()
        }
    }

    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        // If there is no item at this position, nothing is bound, and holder types other than
        // these two are ignored.
        getItem(position)?.let {
            when (holder) {
                is PhotoViewHolder -> holder.onBind(it, payloads)
                is VideoViewHolder -> holder.onBind(it, payloads)
            }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<FeedItemMediaEntity>() {
        override fun areItemsTheSame(
            oldItem: FeedItemMediaEntity,
            newItem: FeedItemMediaEntity
        ): Boolean {
            // Identity depends only on mediaObject, so an entry that keeps the same media object
            // counts as the same item even when its other fields change.
            return oldItem.mediaObject == newItem.mediaObject
        }

        override fun areContentsTheSame(
            oldItem: FeedItemMediaEntity,
            newItem: FeedItemMediaEntity
        ): Boolean {
            // Contents count as equal when isActive and placeholderResId match, and other fields
            // are not compared.
            return oldItem.isActive == newItem.isActive &&
                    oldItem.placeholderResId == newItem.placeholderResId
        }

        override fun getChangePayload(
            oldItem: FeedItemMediaEntity,
            newItem: FeedItemMediaEntity
        ): Any? {
            // 1: content changed, 2: active state changed
            return PayloadsHolder().apply {
                // DiffUtil calls this only for items whose mediaObject already matches, so flag 1
                // in practice comes from a placeholder change. For example, if isActive goes from
                // false to true and the placeholder stays the same, the payload holds only 2.
                if (oldItem.mediaObject != newItem.mediaObject ||
                    oldItem.placeholderResId != newItem.placeholderResId) {
                    add(1)
                }
                if (oldItem.isActive != newItem.isActive)
                    add(2)
            }
        }
    }
}
