/*
 * Fills a media grid from a cursor. Each row becomes an Item, and the Item's capture flags choose
 * between a camera tile and a media tile. Media tiles take their check state from the shared
 * SelectedItemCollection and report taps by adapter position to onMediaGreedItemListener. Camera
 * tiles call mOnCaptureListener and say whether video is wanted. All three fields are set from
 * outside and may be null; when they are, taps go nowhere and no check state is applied. After the
 * selection changes, refreshSelection applies check state again to the visible tiles only, without
 * a full rebind.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.adapter

import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.MediaGridItemBinding
import com.zaltador.mrtomato.databinding.MediaGridPhotoCaptureItemBinding
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection
import com.zaltador.mrtomato.ui.media.picker.ui.widget.MediaGrid
import com.zaltador.mrtomato.utils.orFalse

class AlbumMediaAdapter : RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null) {

    var mOnCaptureListener: OnMediaCapture? = null
    var onMediaGreedItemListener: OnMediaGreedItemListener? = null
    var mSelectedCollection: SelectedItemCollection? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Photo and video capture share one layout. CaptureViewHolder tells them apart at bind
        // time.
        return when (viewType) {
            VIEW_TYPE_CAPTURE_PHOTO, VIEW_TYPE_CAPTURE_VIDEO -> {
                val captureBinding = MediaGridPhotoCaptureItemBinding.inflate(inflater, parent, false)
                CaptureViewHolder(captureBinding)
            }
            else ->{
                val mediaGridBinding = MediaGridItemBinding.inflate(inflater, parent, false)
                MediaViewHolder(mediaGridBinding)
            }
        }
    }

    /**
     * A null cursor leaves the holder showing whatever it was last bound to.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, cursor: Cursor?) {

        when (holder) {
            is CaptureViewHolder -> {
                cursor?.let {
                    val item = Item.valueOf(it)
                    holder.onBind(item)
                }
            }
            is MediaViewHolder -> {
                cursor?.let {
                    val item = Item.valueOf(it)
                    holder.onBind(item)
                }
            }
        }
    }

    private fun notifyCheckStateChanged() {
        notifyDataSetChanged()
    }

    /**
     * Builds an Item from the cursor's current row. With no cursor, or an item that is neither
     * capture kind, the tile is a media tile. Photo is checked first, so an item flagged as both
     * becomes a photo capture tile.
     */
    override fun getItemViewType(position: Int, cursor: Cursor?): Int {

        cursor?.let {
            val item = Item.valueOf(cursor)
            if (item.isCapturePhoto()) {
                return VIEW_TYPE_CAPTURE_PHOTO
            }
            if (item.isCaptureVideo()) {
                return VIEW_TYPE_CAPTURE_VIDEO
            }
        }
        return VIEW_TYPE_MEDIA
    }

    /**
     * Moves the adapter's cursor to each visible position and leaves it on the last row reached.
     * Capture tiles, unbound holders and positions the cursor cannot reach are skipped. A null
     * RecyclerView or layout manager does nothing.
     */
    fun refreshSelection(recyclerView: RecyclerView?) {

        val layoutManager = recyclerView?.layoutManager as GridLayoutManager?

        layoutManager?.let {

            val first = it.findFirstVisibleItemPosition()
            val last = it.findLastVisibleItemPosition()
            // -1 means no item is visible, for example while the list is empty or not yet laid
            // out.
            if (first == -1 || last == -1) {
                return
            }

            val cursor=  getCursor()

            cursor?.let {ct ->

                for (i in first..last) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(i)
                    if (holder is MediaViewHolder && ct.moveToPosition(i)) {
                        val item = Item.valueOf(ct)
                        holder.updateCheckStatus(item)
                    }

                }
            }

        }

    }

    inner class MediaViewHolder(private val binding: MediaGridItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Taps pass adapterPosition, not the Item, so the listener must map the position back
            // to a row. The position can be -1 while the holder is being removed.
            binding.mediaGridView.setOnMediaGridClickListener(object : MediaGrid.OnMediaGridClickListener {
                override fun onThumbnailClicked(item: Item) {
                    onMediaGreedItemListener?.onThumbnailClick(adapterPosition)
                }

                override fun onCheckViewClicked(item: Item) {
                    onMediaGreedItemListener?.onCheckClick(adapterPosition)
                }

            })
        }

        fun onBind(media: Item) {
            // Countable mode shows a selection number in place of a plain check. A missing
            // collection or specs counts as non-countable.
            binding.mediaGridView.setCountable(mSelectedCollection?.getSpecs()?.countable.orFalse())
            binding.mediaGridView.bindMedia(media)
            updateCheckStatus(media)

        }

        /**
         * Rules in both modes: a selected item stays enabled. An unselected item is disabled once
         * maxSelectableReached is true, and enabled otherwise. Returns early when no collection is
         * set.
         */
        fun updateCheckStatus(media: Item) {
            val selectedCollection = mSelectedCollection ?: return
            if (mSelectedCollection?.getSpecs()?.countable.orFalse()) {
                // A positive number marks the item as selected. Zero or below falls through to the
                // unselected branch.
                val checkedNum = selectedCollection.checkedNumOf(media)
                if (checkedNum > 0) {
                    binding.mediaGridView.setCheckEnabled(true)
                    binding.mediaGridView.setCheckedNum(checkedNum)
                } else {
                    // When the selection is full, an unselected tile is disabled and gets
                    // Int.MIN_VALUE rather than its own number.
                    if (selectedCollection.maxSelectableReached()) {
                        binding.mediaGridView.setCheckEnabled(false)
                        binding.mediaGridView.setCheckedNum(Int.MIN_VALUE)
                    } else {
                        binding.mediaGridView.setCheckEnabled(true)
                        binding.mediaGridView.setCheckedNum(checkedNum)
                    }
                }
            } else {
                val checked = selectedCollection.isSelected(media)
                if (checked) {
                    binding.mediaGridView.setCheckEnabled(true)
                    binding.mediaGridView.setChecked(true)
                } else if (selectedCollection.maxSelectableReached()) {
                    binding.mediaGridView.setCheckEnabled(false)
                    binding.mediaGridView.setChecked(false)
                } else {
                    binding.mediaGridView.setCheckEnabled(true)
                    binding.mediaGridView.setChecked(false)
                }
            }
        }
    }

    inner class CaptureViewHolder(private val binding: MediaGridPhotoCaptureItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Kept on the holder because the click listener set once in init must know which kind this
         * holder was last bound as. It is false until the first bind.
         */
        var isVideo : Boolean = false

        init {

            itemView.setOnClickListener {
                mOnCaptureListener?.capture(isVideo)
            }
        }

        fun onBind(item: Item) {

            isVideo = item.isCaptureVideo()

            // The hint text and the icon both follow isVideo, so the tile and the flag sent on tap
            // always agree.
            binding.hint.text = if (isVideo) itemView.context.getString(R.string.TAKE_VIDEO_FROM_CAMERA) else itemView.context.getString(R.string.TAKE_IMAGE_FROM_CAMERA)

            val  resId = if (isVideo) R.drawable.ic_baseline_videocam_24 else R.drawable.ic_baseline_camera_alt_24
            binding.imageView.setImageResource(resId)

        }
    }

    companion object {
        /**
         * These values only have to be distinct from one another, since onCreateViewHolder and
         * getItemViewType compare them directly.
         */
        private const val VIEW_TYPE_MEDIA = 3
        private const val VIEW_TYPE_CAPTURE_PHOTO = 1
        private const val VIEW_TYPE_CAPTURE_VIDEO = 2
    }

    /**
     * Gets taps on a camera tile. isVideo is true for the video tile and false for the photo one.
     */
    interface OnMediaCapture {
        fun capture(isVideo:Boolean)
    }


}
