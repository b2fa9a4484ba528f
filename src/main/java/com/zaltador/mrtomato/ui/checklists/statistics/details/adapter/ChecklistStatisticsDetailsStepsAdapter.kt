/*
 * Shows a list of checklist steps and styles each row by whether its status equals the completed
 * code 1. ListAdapter compares submitted lists through CALLBACK: rows are matched by stepId and
 * redrawn when the entities are not equal. onBindViewHolder passes each item to the holder's
 * onBind. onBind sets the icon, the text colours, the strike-through, the texts and an optional
 * image loaded through ImageLoader. onViewRecycled then clears the image view through Glide, so a
 * reused row does not keep the previous step's picture or its pending load.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellChecklistStatisticsDetailsStepBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import com.zaltador.mrtomato.utils.showStrikeThrough

class ChecklistStatisticsDetailsStepsAdapter :
    ListAdapter<ChecklistStatisticViewEntity.StepViewEntity, ChecklistStatisticsDetailsStepsAdapter.ChecklistStatisticDetailsStepsViewHolder>(
        CALLBACK
    ) {

    class ChecklistStatisticDetailsStepsViewHolder(
        private val binding: CellChecklistStatisticsDetailsStepBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Only status 1 counts as completed. Any other value, including an unknown code, gets the
         * alert icon, the second colour of each pair and no strike-through.
         */
        fun onBind(item: ChecklistStatisticViewEntity.StepViewEntity) {
            with(binding.checkView) {
                setBackgroundResource(
                    when (item.status) {
                        STEP_COMPLETED -> R.drawable.ic_checked_step_rounded
                        else -> R.drawable.ic_alert_step_rounded
                    }
                )
            }
            // Colours and strike-through are applied only when the item view yields a context. The
            // check icon is set again inside this block.
            itemView.context?.let { context ->
                val color = when (item.status) {
                    STEP_COMPLETED -> R.color.tm_gray_40
                    else -> R.color.tm_gray_100
                }
                val descriptionColor = when (item.status) {
                    STEP_COMPLETED -> R.color.tm_gray_20
                    else -> R.color.tm_gray_70
                }
                binding.titleTextView.setTextColor(ContextCompat.getColor(context, color))
                // The flag is passed for every row so that a recycled row which showed a completed
                // step loses its strike-through when it is bound to an open one.
                binding.titleTextView.showStrikeThrough(item.status == STEP_COMPLETED)
                binding.descriptionTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        descriptionColor
                    )
                )
                with(binding.checkView) {
                    setBackgroundResource(
                        when (item.status) {
                            STEP_COMPLETED -> R.drawable.ic_checked_step_rounded
                            else -> R.drawable.ic_alert_step_rounded
                        }
                    )
                }
            }
            with(binding) {
                titleTextView.text = item.name
                descriptionTextView.text = item.description
            }
            // The image is loaded only when both mediaFile and its fileName are non-null. The
            // small step placeholder is handed to ImageLoader for this load.
            item.mediaFile?.fileName?.let { fileName ->
                ImageLoader(
                    mediaObject = MediaObject(fileName = fileName),
                    placeholderResId = R.drawable.ic_step_placeholder_small
                ).loadIntoImageView(
                    parentView = itemView,
                    imageView = binding.imageView
                )
            }
        }

        /**
         * Runs from onViewRecycled, so a pending Glide request is cancelled before the holder is
         * bound to another step.
         */
        fun onUnbind() {
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }

    companion object {

        /**
         * Status value that marks a step as completed. onBind compares against it.
         */
        private const val STEP_COMPLETED = 1

        val CALLBACK: DiffUtil.ItemCallback<ChecklistStatisticViewEntity.StepViewEntity>
            get() = object : DiffUtil.ItemCallback<ChecklistStatisticViewEntity.StepViewEntity>() {

                // Identity is the step id, so an edited step is updated in place rather than
                // removed and inserted again.
                override fun areItemsTheSame(
                    oldItem: ChecklistStatisticViewEntity.StepViewEntity,
                    newItem: ChecklistStatisticViewEntity.StepViewEntity
                ) = oldItem.stepId == newItem.stepId

                // Contents count as unchanged only when the entities are equal by equals. Any
                // differing field triggers a rebind.
                override fun areContentsTheSame(
                    oldItem: ChecklistStatisticViewEntity.StepViewEntity,
                    newItem: ChecklistStatisticViewEntity.StepViewEntity
                ) = oldItem == newItem
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChecklistStatisticDetailsStepsViewHolder(
            CellChecklistStatisticsDetailsStepBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        )

    override fun onBindViewHolder(
        holder: ChecklistStatisticDetailsStepsViewHolder,
        position: Int
    ) {
        getItem(position)?.let { item -> holder.onBind(item) }
    }

    override fun onViewRecycled(holder: ChecklistStatisticDetailsStepsViewHolder) {
        // The superclass runs first, then the holder drops its image request.
        super.onViewRecycled(holder)
        holder.onUnbind()
    }
}
