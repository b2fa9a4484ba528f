/*
 * Shows a list of certification category items, one row per item, and styles each row by whether
 * its test has been passed. The adapter inflates a row binding for each holder and hands the item
 * at the bound position to ViewHolder.onBind, which sets the title text and colors. Both the row
 * count and binding read the items property each time they are called.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.databinding.CellCertificationInfoDisabledTestItemBinding
import com.zaltador.mrtomato.utils.showStrikeThrough

class CertificationDisabledInfoTestItemsAdapter:
    RecyclerView.Adapter<CertificationDisabledInfoTestItemsAdapter.ViewHolder>() {

    class ViewHolder(
        private val binding: CellCertificationInfoDisabledTestItemBinding
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets the title first; the styling needs a context. Passed items get tm_gray_40 text,
         * strike-through and a tm_green_50 check; others get tm_gray_100 text and a tm_gray_20
         * check.
         */
        fun onBind(item: CertificationCategoryItem) {
            binding.titleTextView.text = item.name

            itemView.context?.let { context ->
                val textColorId = if (item.hasPassedTest) {
                    R.color.tm_gray_40
                } else {
                    R.color.tm_gray_100
                }

                binding.titleTextView.setTextColor(ContextCompat.getColor(context, textColorId))
                binding.titleTextView.showStrikeThrough(item.hasPassedTest)

                val checkImageId = if (item.hasPassedTest) {
                    R.color.tm_green_50
                } else {
                    R.color.tm_gray_20
                }

                // MULTIPLY scales the image's own pixel colors by the tint, so transparent areas
                // stay transparent.
                binding.checkImageView.setColorFilter(
                    ContextCompat.getColor(context, checkImageId),
                    PorterDuff.Mode.MULTIPLY
                )
            }
        }
    }

    /**
     * A null list acts as an empty one in getItemCount and onBindViewHolder.
     */
    var items: List<CertificationCategoryItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertificationDisabledInfoTestItemsAdapter.ViewHolder {
        val binding = CellCertificationInfoDisabledTestItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: CertificationDisabledInfoTestItemsAdapter.ViewHolder, position: Int) {
        // getOrNull skips binding instead of throwing when position is outside the current list.
        items?.getOrNull(position)?.let { item ->
            holder.onBind(item)
        }
    }
}
