/*
 * Shows a question's answer options as list rows, each with the option's name and a marker that is
 * visible only for correct options. CALLBACK matches rows by id and treats them as unchanged when
 * name and isCorrect both match. For a changed row it builds a PayloadsHolder that flags which of
 * the two fields differ, and ViewHolder.onBind rewrites only the views whose flag isNeedToUpdate
 * reports. The PayloadType codes link the two sides, so a new displayed field needs a code, a
 * check in getChangePayload and a branch in onBind.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellCustomQuestionPreviewOptionItemBinding
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter

class CustomQuestionAnswerOptionsAdapter :
    BaseListAdapter<CustomQuestionOptionViewEntity, CustomQuestionAnswerOptionsAdapter.ViewHolder>(
        CALLBACK()
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            CellCustomQuestionPreviewOptionItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.cell_custom_question_preview_option_item,
                    parent,
                    false
                )
            )
        )
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // When getItem returns null, the holder is not bound and keeps whatever it showed before.
        getItem(position)?.let { holder.onBind(it, payloads = payloads) }
    }

    /**
     * These flags are shared by getChangePayload and onBind. Each code must stay distinct, or a
     * change to one field would be read as a change to the other.
     */
    object PayloadType {
        const val NAME: Int = 1
        const val IS_CORRECT: Int = 2
    }

    class ViewHolder(
        private val binding: CellCustomQuestionPreviewOptionItemBinding
    ) : BaseListAdapter.ViewHolder<CustomQuestionOptionViewEntity>(binding.root) {
        override fun onBind(item: CustomQuestionOptionViewEntity, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = item.name
            }
            if (payloads.isNeedToUpdate(PayloadType.IS_CORRECT)) {
                // GONE rather than INVISIBLE, so a row for a wrong option reserves no space for
                // the marker.
                binding.correctAnswerTextView.visibility =
                    if (item.isCorrect) View.VISIBLE else View.GONE
            }
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<CustomQuestionOptionViewEntity>() {
        override fun areItemsTheSame(
            oldItem: CustomQuestionOptionViewEntity,
            newItem: CustomQuestionOptionViewEntity
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CustomQuestionOptionViewEntity,
            newItem: CustomQuestionOptionViewEntity
        ): Boolean {
            return oldItem.name == newItem.name &&
                    oldItem.isCorrect == newItem.isCorrect
        }

        override fun getChangePayload(
            oldItem: CustomQuestionOptionViewEntity,
            newItem: CustomQuestionOptionViewEntity
        ): Any? {
            // For example, renaming an option while keeping isCorrect adds only NAME, so onBind
            // changes the title and leaves the marker as it was.
            return PayloadsHolder().apply {
                if (oldItem.name != newItem.name) {
                    add(PayloadType.NAME)
                }
                if (oldItem.isCorrect != newItem.isCorrect) {
                    add(PayloadType.IS_CORRECT)
                }
            }
        }
    }
}
