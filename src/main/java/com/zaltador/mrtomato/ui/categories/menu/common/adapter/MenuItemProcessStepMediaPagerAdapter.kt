/*
 * Shows a list of MediaObject cells, each loading its image through ImageLoader with the no_dish
 * placeholder and showing a play button only for videos. Taps report the cell's position through
 * onClickMedia, while long presses call onLongClickMedia with no position. When a cell is
 * recycled, its Glide request is cleared before reuse.
 */
package com.zaltador.mrtomato.ui.categories.menu.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellProcessStepMediaBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject

class MenuItemProcessStepMediaPagerAdapter: RecyclerView.Adapter<MenuItemProcessStepMediaPagerAdapter.ProcessStepMediaViewHolder>() {

    var onClickMedia: ((Int) -> Unit)? = null
    var onLongClickMedia: (() -> Unit)? = null
    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger a refresh.
     */
    var mediaObjects: List<MediaObject> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProcessStepMediaViewHolder {
        val binding = CellProcessStepMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProcessStepMediaViewHolder(binding)
    }

    override fun getItemCount() = mediaObjects.size

    override fun onBindViewHolder(holder: ProcessStepMediaViewHolder, position: Int) {
        holder.bind(mediaObjects[position], position)
    }

    override fun onViewRecycled(holder: ProcessStepMediaViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnbind()
    }

    inner class ProcessStepMediaViewHolder(private val binding: CellProcessStepMediaBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(mediaObject: MediaObject, position: Int) {
            with(binding) {
                playImageBtn.visibility = if (mediaObject.isVideo()) View.VISIBLE else View.GONE

                imageView.setOnClickListener {
                    // The position is the one captured at bind time, so a moved item reports its
                    // old index until it is rebound.
                    onClickMedia?.invoke(position)
                }

                imageView.setOnLongClickListener {
                    onLongClickMedia?.invoke()
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    true
                }

                ImageLoader(
                    mediaObject = mediaObject,
                    placeholderResId = R.drawable.no_dish
                ).loadIntoImageView(
                    parentView = itemView,
                    imageView = imageView
                )
            }
        }

        fun onUnbind() {
            // Cancels the Glide load and image for this ImageView, so a late result for the
            // previous item cannot appear in the reused cell.
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }
}
