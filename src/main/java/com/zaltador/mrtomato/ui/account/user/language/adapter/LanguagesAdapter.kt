/*
 * Shows locale rows as a title and a radio button, diffing rows by locale and rebinding only the
 * fields that changed. CALLBACK compares the old and new items and records the changed fields in a
 * PayloadsHolder. onBind then writes only the fields flagged in it. Clicks forward the holder's
 * adapter position to onItemClickForPositionAction.
 */
package com.zaltador.mrtomato.ui.account.user.language.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.databinding.CellAppSettingsLanguageItemBinding
import com.zaltador.mrtomato.ui.account.user.language.entity.LocaleViewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter

class LanguagesAdapter :  BaseListAdapter<LocaleViewEntity, LanguagesAdapter.ViewHolder>(CALLBACK()) {

    /**
     * While null, clicks are ignored.
     */
    var onItemClickForPositionAction: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(CellAppSettingsLanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolderWithPayloads(holder: ViewHolder, position: Int, payloads: PayloadsHolder) {
        getItem(position)?.let { holder.onBind(it, payloads) }
    }

    inner class ViewHolder(private val binding: CellAppSettingsLanguageItemBinding) : BaseListAdapter.ViewHolder<LocaleViewEntity>(binding.root) {
        init {
            // adapterPosition can be -1 when the holder has no position, so the receiver must
            // range-check it.
            binding.clickableArea.setOnClickListener { onItemClickForPositionAction?.invoke(adapterPosition) }
        }

        override fun onBind(item: LocaleViewEntity, payloads: PayloadsHolder) {
            // Each view is written only when its payload type is flagged, so a selection change
            // leaves the title untouched.
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.title
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED)) {
                binding.radioButton.isChecked = item.isSelected
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<LocaleViewEntity>() {
        override fun areItemsTheSame(oldItem: LocaleViewEntity, newItem: LocaleViewEntity): Boolean {
            return oldItem.locale == newItem.locale
        }

        /**
         * Example: switching from English to German changes only isSelected on both rows, so each
         * gets IS_SELECTED alone.
         */
        override fun getChangePayload(oldItem: LocaleViewEntity, newItem: LocaleViewEntity): Any? {
            val payloads = PayloadsHolder()
            if (oldItem.title != newItem.title) {
                payloads.add(PayloadType.NAME)
            }

            if (oldItem.isSelected != newItem.isSelected) {
                payloads.add(PayloadType.IS_SELECTED)
            }

            return payloads
        }

        /**
         * Locale is not compared here, since areItemsTheSame already matched it.
         */
        override fun areContentsTheSame(oldItem: LocaleViewEntity, newItem: LocaleViewEntity): Boolean {
            return oldItem.title == newItem.title
                    && oldItem.isSelected == newItem.isSelected
        }
    }


    /**
     * Integer tags added to PayloadsHolder and checked in onBind.
     */
    class PayloadType {
        companion object {
            const val NAME = 0
            const val IS_SELECTED = 1
        }
    }
}
