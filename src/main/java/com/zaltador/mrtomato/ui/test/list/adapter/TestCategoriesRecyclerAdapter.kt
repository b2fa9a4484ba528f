/*
 * Backs a RecyclerView list with one cell per category, showing its name, image, availability and,
 * for a PERCENT constraint, a coverage progress bar. CALLBACK decides which items are the same and
 * whether their content changed, and for changed items builds a PayloadsHolder of PayloadType
 * flags naming the fields that differ. onBindViewHolderWithPayloads passes that holder to the
 * ViewHolder, which redraws only the sections it flags. Taps go to onItemClickForPositionAction as
 * the holder's adapter position.
 */
package com.zaltador.mrtomato.ui.test.list.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.quiz.QuizConstraints
import com.zaltador.mrtomato.databinding.CellTestCategoryItemBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.test.list.entity.UserCategoryStatisticItemWithConstraintsViewEntity

class TestCategoriesRecyclerAdapter : BaseListAdapter<UserCategoryStatisticItemWithConstraintsViewEntity, TestCategoriesRecyclerAdapter.ViewHolder>(CALLBACK()) {

    /**
     * Set by the owner to handle taps; it receives a position, not an item, so the caller looks
     * the item up itself.
     */
    var onItemClickForPositionAction: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellTestCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // getItem can yield null, in which case the holder keeps whatever it showed before.
        getItem(position)?.let { item ->
            holder.onBind(item, payloads)
        }
    }

    inner class ViewHolder(private val binding: CellTestCategoryItemBinding): BaseListAdapter.ViewHolder<UserCategoryStatisticItemWithConstraintsViewEntity>(binding.root) {

        init {
            // Registered once per holder and reads adapterPosition at tap time, so a recycled
            // holder reports its current position, or -1 (NO_POSITION) while it is not bound.
            itemView.setOnClickListener { onItemClickForPositionAction?.invoke(adapterPosition) }
        }

        override fun onBind(
            item: UserCategoryStatisticItemWithConstraintsViewEntity,
            payloads: PayloadsHolder
        ) {
            // Each section is redrawn only when the holder flags its PayloadType, so a partial
            // diff update leaves untouched views alone.
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                binding.categoryTitleTextView.text = item.statisticsItem.categoryName
            }
            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_IMAGE)) {
                // The loader gets the category's image file name together with the
                // no_category_small drawable.
                val imageLoader = ImageLoader(
                    MediaObject(fileName = item.statisticsItem.categoryImage),
                    R.drawable.no_category_small
                )
                imageLoader.loadIntoImageView(itemView, binding.imageView)
            }

            // Full colour when the test is available, greyscale otherwise
            val saturationValue = if (item.statisticsItem.isUserHasAccessToTest) 1f else 0f

            if (payloads.isNeedToUpdate(PayloadType.ACTIVE_STATE)) {
                // Saturation 1 keeps the image's colours and 0 turns it grey; the indicator
                // background and tap-to-start text show only in the full-colour case.
                val matrix = ColorMatrix().apply {
                    setSaturation(saturationValue)
                }
                val filter = ColorMatrixColorFilter(matrix)
                binding.imageView.colorFilter = filter
                binding.indicatorBackgroundView.isVisible = saturationValue == 1f
                binding.tapToStartTestText.isVisible = saturationValue == 1f
            }

            if (payloads.isNeedToUpdate(PayloadType.ACTIVE_CONSTRAINT)) {
                val isConstraintActive = item.constraints.activeType == QuizConstraints.ConstraintType.PERCENT
                // Shown only for a PERCENT constraint on a test the user cannot access: with
                // access, saturation is 1, toInt() is 1, and the view is hidden.
                val isViewVisible = isConstraintActive && saturationValue.toInt() != 1
                binding.progressViewHolder.isVisible = isViewVisible
                if (isConstraintActive) {
                    // Example: coverage 66.6 rounds to 67, shown as "67%" with bar progress 67 and
                    // secondary progress cleared.
                    val percent = Math.round(item.statisticsItem.coveragePercentage).toInt()
                    binding.percentsTextView.text = "$percent%"
                    binding.horizontalProgressBar.apply {
                        progress = percent
                        secondaryProgress = 0
                    }
                }
            }

        }

    }

    /**
     * Integer flags that getChangePayload adds and onBind checks, one for each part of the cell
     * that can be refreshed on its own.
     */
    class PayloadType {
        companion object {
            const val CATEGORY_NAME = 0
            const val CATEGORY_IMAGE = 1
            const val ACTIVE_STATE = 2
            const val ACTIVE_CONSTRAINT = 3
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<UserCategoryStatisticItemWithConstraintsViewEntity>() {

        override fun areItemsTheSame(
            oldItem: UserCategoryStatisticItemWithConstraintsViewEntity,
            newItem: UserCategoryStatisticItemWithConstraintsViewEntity
        ): Boolean {
            // Because constraints are part of identity, a change in them makes DiffUtil treat the
            // row as a different item rather than as changed content.
            return oldItem.statisticsItem.categoryId == newItem.statisticsItem.categoryId &&
                    oldItem.statisticsItem.categoryType == newItem.statisticsItem.categoryType &&
                    oldItem.constraints == newItem.constraints
        }

        override fun areContentsTheSame(
            oldItem: UserCategoryStatisticItemWithConstraintsViewEntity,
            newItem: UserCategoryStatisticItemWithConstraintsViewEntity
        ): Boolean {
            // These are the fields onBind draws; if any of them differs, DiffUtil asks
            // getChangePayload for a partial update.
            return oldItem.statisticsItem.categoryName == newItem.statisticsItem.categoryName &&
                    oldItem.statisticsItem.categoryImage == newItem.statisticsItem.categoryImage &&
                    oldItem.statisticsItem.coveragePercentage == newItem.statisticsItem.coveragePercentage &&
                    oldItem.statisticsItem.isUserHasAccessToTest == newItem.statisticsItem.isUserHasAccessToTest &&
                    oldItem.constraints == newItem.constraints
        }

        override fun getChangePayload(
            oldItem: UserCategoryStatisticItemWithConstraintsViewEntity,
            newItem: UserCategoryStatisticItemWithConstraintsViewEntity
        ): Any? {
            val payloads = PayloadsHolder()
            if (oldItem.statisticsItem.categoryName != newItem.statisticsItem.categoryName) {
                payloads.add(PayloadType.CATEGORY_NAME)
            }
            if (oldItem.statisticsItem.categoryImage != newItem.statisticsItem.categoryImage) {
                payloads.add(PayloadType.CATEGORY_IMAGE)
            }
            if (oldItem.statisticsItem.isUserHasAccessToTest != newItem.statisticsItem.isUserHasAccessToTest) {
                payloads.add(PayloadType.ACTIVE_STATE)
            }
            // The access flag is checked here as well because the progress view's visibility
            // depends on it through the saturation value.
            if (oldItem.constraints.activeType != newItem.constraints.activeType ||
                    oldItem.statisticsItem.coveragePercentage != newItem.statisticsItem.coveragePercentage ||
                    oldItem.statisticsItem.isUserHasAccessToTest != newItem.statisticsItem.isUserHasAccessToTest) {
                payloads.add(PayloadType.ACTIVE_CONSTRAINT)
            }
            return payloads
        }
    }

}
