/*
 * ListAdapter over MediaObject with DiffUtil diffing, so submitted lists update only the changed
 * tiles. Each holder loads a thumbnail through ImageLoader with a small step placeholder and shows
 * the play button for videos. When a holder is recycled its Glide request on the image view is
 * cleared, so a reused tile does not keep the previous image.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellChecklistStatisticsDetailsMediaItemBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject

/**
 * Media submitted with a checklist session; a tap reports the tile's position.
 */
class ChecklistStatisticsDetailsMediaAdapter(
    private val onClick: (Int) -> Unit
) : ListAdapter<MediaObject, ChecklistStatisticsDetailsMediaAdapter.ChecklistStatisticsDetailsMediaViewHolder>(
    CALLBACK
) {

    class ChecklistStatisticsDetailsMediaViewHolder(
        private val binding: CellChecklistStatisticsDetailsMediaItemBinding,
        onClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The position is read at tap time, not at bind time; NO_POSITION, seen while the item is
         * being removed or laid out, is ignored.
         */
        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onClick(adapterPosition)
            }
        }

        fun onBind(item: MediaObject) {
            binding.playImageBtn.isVisible = item.isVideo()
            ImageLoader(item, R.drawable.ic_step_placeholder_small)
                .loadIntoImageView(itemView, binding.imageView)
        }

        fun onUnbind() {
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }

    companion object {
        /**
         * The getter builds a new callback on each access; it is read once, when the adapter is
         * constructed.
         */
        val CALLBACK: DiffUtil.ItemCallback<MediaObject>
            get() = object : DiffUtil.ItemCallback<MediaObject>() {
                // Two items are the same tile only when both id and fileName match; content
                // equality then uses MediaObject's equals.
                override fun areItemsTheSame(oldItem: MediaObject, newItem: MediaObject) =
                    oldItem.id == newItem.id && oldItem.fileName == newItem.fileName

                override fun areContentsTheSame(oldItem: MediaObject, newItem: MediaObject) =
                    oldItem == newItem
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChecklistStatisticsDetailsMediaViewHolder(
            CellChecklistStatisticsDetailsMediaItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
            onClick
        )

    override fun onBindViewHolder(holder: ChecklistStatisticsDetailsMediaViewHolder, position: Int) {
        // A null item leaves the holder as last bound.
        getItem(position)?.let { item -> holder.onBind(item) }
    }

    override fun onViewRecycled(holder: ChecklistStatisticsDetailsMediaViewHolder) {
        super.onViewRecycled(holder)
        // Clears the pending or finished Glide load on this image view before the holder is
        // reused.
        holder.onUnbind()
    }
}
