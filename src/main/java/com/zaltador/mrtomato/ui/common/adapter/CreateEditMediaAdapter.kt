/*
 * Drives a grid of media tiles and one add tile through two view types. getItemViewType picks the
 * type from the entity class, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts the holder by entity class, so these three must keep the same mapping.
 * The listeners are stored on the adapter and read by the inner holders only when a tile is
 * tapped, so they can be set or replaced after holders exist. DiffUtil matches two media entries
 * by their media URI and file name, and any other pair by equality.
 */
package com.zaltador.mrtomato.ui.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMediaItemAddBinding
import com.zaltador.mrtomato.databinding.CellMediaItemWithRemoveButtonBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity

/**
 * The media of an item being created or edited: each picture or video with a remove button, and an
 * add tile. Callbacks get the adapter position of the tapped tile.
 */
class CreateEditMediaAdapter : ListAdapter<MediaItemBaseViewEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    var onMediaItemAdd: (() -> Unit)? = null
        /**
         * The setter is renamed for the JVM because the explicit setOnMediaItemAdd function below
         * would otherwise have the same JVM signature.
         */
        @JvmName("assignOnMediaItemAdd") set
    var onMediaItemRemove: ((Int) -> Unit)? = null
        @JvmName("assignOnMediaItemRemove") set
    var onMediaItemClick: ((Int) -> Unit)? = null
        @JvmName("assignOnMediaItemClick") set

    /**
     * Has the same effect as assigning the property.
     */
    fun setOnMediaItemAdd(listener: (() -> Unit)?) {
        onMediaItemAdd = listener
    }

    fun setOnMediaItemRemove(listener: ((Int) -> Unit)?) {
        onMediaItemRemove = listener
    }

    fun setOnMediaItemClick(listener: ((Int) -> Unit)?) {
        onMediaItemClick = listener
    }

    /**
     * Any entity other than AddMediaItemEntity is treated as a media tile.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is MediaItemBaseViewEntity.AddMediaItemEntity -> TYPE_ADD
        else -> TYPE_MEDIA
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ADD) {
            AddViewHolder(CellMediaItemAddBinding.inflate(inflater, parent, false))
        } else {
            MediaViewHolder(CellMediaItemWithRemoveButtonBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because the holder type was chosen in getItemViewType from the same
        // entity class.
        when (val item = getItem(position)) {
            is MediaItemBaseViewEntity.MediaItemEntity -> (holder as MediaViewHolder).onBind(item)
            is MediaItemBaseViewEntity.AddMediaItemEntity -> (holder as AddViewHolder).onBind(item)
        }
    }

    inner class MediaViewHolder(private val binding: CellMediaItemWithRemoveButtonBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read at tap time, so taps stay right after items move.
            binding.deleteImageBtn.setOnClickListener {
                // While the item is being removed or has not yet been laid out, the position is
                // NO_POSITION and the tap is ignored.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onMediaItemRemove?.invoke(it) }
            }
            binding.imageViewHolderView.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onMediaItemClick?.invoke(it) }
            }
        }

        fun onBind(item: MediaItemBaseViewEntity.MediaItemEntity) {
            // The play icon shows only when a media object is present and reports itself as a
            // video; a null object hides it.
            binding.playImageBtn.visibility = if (item.mediaObject?.isVideo() == true) View.VISIBLE else View.GONE
            ImageLoader(item.mediaObject, R.drawable.no_photo).loadIntoImageView(itemView, binding.imageView)
        }
    }

    inner class AddViewHolder(private val binding: CellMediaItemAddBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The add tile needs no position, so its listener is set once, when the holder is
            // created.
            itemView.setOnClickListener { onMediaItemAdd?.invoke() }
        }

        fun onBind(@Suppress("UNUSED_PARAMETER") item: MediaItemBaseViewEntity.AddMediaItemEntity) {
            // The label is fixed, so the bound entity is not read.
            binding.addMediaDescriptionTextView.setText(R.string.ADD)
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<MediaItemBaseViewEntity>() {
        override fun areItemsTheSame(oldItem: MediaItemBaseViewEntity, newItem: MediaItemBaseViewEntity): Boolean =
            when {
                // Two media entries that both have a null mediaObject compare equal here, because
                // both the uri and the fileName comparisons are null == null.
                oldItem is MediaItemBaseViewEntity.MediaItemEntity && newItem is MediaItemBaseViewEntity.MediaItemEntity ->
                    oldItem.mediaObject?.uri == newItem.mediaObject?.uri && oldItem.mediaObject?.fileName == newItem.mediaObject?.fileName
                else -> oldItem == newItem
            }

        /**
         * Relies on the entities' own equals for the content check.
         */
        override fun areContentsTheSame(oldItem: MediaItemBaseViewEntity, newItem: MediaItemBaseViewEntity): Boolean =
            oldItem == newItem
    }

    companion object {
        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val TYPE_MEDIA = 0
        private const val TYPE_ADD = 1
    }
}
