/*
 * A RecyclerView adapter that lists certification items, each with a title, an image and an active
 * or inactive look. When the list changes, Callback compares old and new items field by field and
 * puts a flag for each changed field into a PayloadsHolder. ViewHolder.onBind then updates only
 * the flagged views. Clicks look up their item in currentList at tap time. When a holder is
 * recycled, its Glide image load is cleared.
 */
package com.zaltador.mrtomato.ui.certification.list.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.databinding.CellCertificationItemBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseListAdapter

class CertificationsRecyclerAdapter(
    val onClick: (item: CertificationItem) -> Unit,
    val onLongClick: (item: CertificationItem) -> Unit
) :
    BaseListAdapter<CertificationItem, CertificationsRecyclerAdapter.ViewHolder>(Callback()) {

    /**
     * Each flag stands for one CertificationItem field. The diff adds a flag when that field
     * changes, and the holder rebinds only the matching view.
     */
    object PayloadType {
        const val NAME = 1
        const val IS_ACTIVE = 2
        const val IMAGE = 3
    }

    inner class ViewHolder(
        private val binding: CellCertificationItemBinding,
        val onClick: (item: CertificationItem) -> Unit,
        val onLongClick: (item: CertificationItem) -> Unit,
    ) :
        BaseListAdapter.ViewHolder<CertificationItem>(binding.root) {

        init {
            itemView.setOnClickListener {
                // The item is looked up when the tap happens, not captured at bind time, so the
                // click reports the item now at that position. getOrNull skips the click when the
                // position is stale or negative.
                currentList.getOrNull(adapterPosition)?.let {
                    onClick(it)
                }
            }

            itemView.setOnLongClickListener {
                currentList.getOrNull(adapterPosition)?.let {
                    onLongClick(it)
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // fire for it as well.
                true
            }
        }

        override fun onBind(item: CertificationItem, payloads: PayloadsHolder) {
            // Each field is set only when its flag is present, so unchanged text, filters and
            // images are not reset.
            if (payloads.isNeedToUpdate(PayloadType.NAME)) setName(item.name)
            if (payloads.isNeedToUpdate(PayloadType.IS_ACTIVE)) setIsActive(item.isActive)
            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) setImage(item.image)
        }

        private fun setName(name: String?) {
            binding.titleTextView.text = name
        }

        // Inactive items show the info icon and a greyscale image
        private fun setIsActive(isActive: Boolean) {
            binding.infoIconImageView.isGone = isActive
            val matrix = ColorMatrix().apply {
                // Saturation 0 turns the image grey and 1 leaves its colours as they are. Because
                // a new filter is set on every call, an item that becomes active again gets its
                // colour back.
                setSaturation(if (isActive) 1f else 0f)
            }
            val filter = ColorMatrixColorFilter(matrix)
            binding.imageView.colorFilter = filter
        }

        private fun setImage(image: String?) {
            ImageLoader(
                mediaObject = MediaObject(fileName = image),
                placeholderResId = R.drawable.no_category_small
            ).loadIntoImageView(itemView, binding.imageView)
        }

        fun onUnBind() {
            // Clearing the Glide request stops an image that is still loading from landing in a
            // view that now shows a different item.
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }

    class Callback : DiffUtil.ItemCallback<CertificationItem>() {
        override fun areItemsTheSame(
            oldItem: CertificationItem,
            newItem: CertificationItem
        ): Boolean {
            // Rows are matched by id, so a renamed item counts as the same row and is updated in
            // place.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CertificationItem,
            newItem: CertificationItem
        ): Boolean {
            // This uses equals. When it returns false for the same id, DiffUtil asks
            // getChangePayload which fields differ.
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: CertificationItem,
            newItem: CertificationItem
        ): PayloadsHolder {
            // Example: if only name differs, the holder contains just NAME, so only the title
            // changes and the image and its filter stay as they are.
            return PayloadsHolder().apply {
                if (oldItem.name != newItem.name) add(PayloadType.NAME)
                if (oldItem.isActive != newItem.isActive) add(PayloadType.IS_ACTIVE)
                if (oldItem.image != newItem.image) add(PayloadType.IMAGE)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellCertificationItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, onClick, onLongClick)
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // A position with no item is skipped rather than bound.
        getItem(position)?.let {
            holder.onBind(it, payloads)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnBind()
    }
}
