/*
 * Shows the editable answer options of a custom question in a list and reports the user's edits
 * back through three nullable callbacks. When a new list is diffed, CALLBACK matches rows by uuid
 * and packs a flag for each changed field into a PayloadsHolder. onBindViewHolderWithPayloads
 * passes that holder to ViewHolder.onBind, which updates only the views whose flags it reports.
 * The reactOnChanges flag keeps view changes made during binding from coming back as user edits.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create.details

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellRestCustomQuestionOptionItemBinding
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class CustomQuestionOptionsRecyclerAdapter : BaseListAdapter<CustomQuestionOptionViewEntity,
        CustomQuestionOptionsRecyclerAdapter.ViewHolder>(CALLBACK()) {

    /**
     * One flag per bound field: getChangePayload adds these values and onBind checks them, so each
     * value must stay distinct.
     */
    object PayloadType {
        const val NAME = 1
        const val IS_CORRECT = 2
        const val IS_REMOVABLE = 3
        const val IS_VALIDATION = 4
    }


    /**
     * Each callback receives the entity at the holder's current position when the event fires; if
     * a callback is null, the event is ignored.
     */
    var onItemTitleChanged: ((entity: CustomQuestionOptionViewEntity, text: String) -> Unit)? =
        null
    var onItemStateChanged: ((entity: CustomQuestionOptionViewEntity, isChecked: Boolean) -> Unit)? =
        null
    var onItemRemove: ((entity: CustomQuestionOptionViewEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.cell_rest_custom_question_option_item,
            parent,
            false
        )

        return ViewHolder(CellRestCustomQuestionOptionItemBinding.bind(view))
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // If getItem returns null for this position, the holder keeps its old content.
        getItem(position)?.also {
            holder.onBind(it, payloads)
        }
    }

    inner class ViewHolder(private val binding: CellRestCustomQuestionOptionItemBinding) :
        BaseListAdapter.ViewHolder<CustomQuestionOptionViewEntity>(binding.root) {

        // Suppresses listener callbacks while the views are updated from bound data
        private var reactOnChanges = true

        init {
            binding.titleEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    if (reactOnChanges) {
                        // adapterPosition is read when the event fires, not when the listener is
                        // attached, so a recycled holder reports the item it shows now.
                        getItem(adapterPosition)?.also {
                            onItemTitleChanged?.invoke(it, editable.toString())
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }
            )

            binding.rightAnswerSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (reactOnChanges) {
                    getItem(adapterPosition)?.also {
                        onItemStateChanged?.invoke(it, isChecked)
                    }
                }
            }

            // This listener is not gated by reactOnChanges, because onBind never clicks the
            // button, so only a user tap can reach it.
            binding.deleteBtnIamageView.setOnClickListener {
                getItem(adapterPosition)?.also {
                    onItemRemove?.invoke(it)
                }
            }
        }


        override fun onBind(
            item: CustomQuestionOptionViewEntity,
            payloads: PayloadsHolder
        ) {
            // Without this guard, setting the text or the switch below would fire the listeners
            // and report bound data to the owner as if the user had typed or toggled it.
            reactOnChanges = false

            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleEditText.updateTextIfNotEquals(item.name)
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_CORRECT)) {
                // The switch is only assigned when its state differs, so an unchanged switch is
                // left alone.
                if (binding.rightAnswerSwitch.isChecked != item.isCorrect)
                    binding.rightAnswerSwitch.isChecked = item.isCorrect
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_REMOVABLE)) {
                binding.deleteBtnIamageView.isVisible = item.isRemovable
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_VALIDATION)) {
                binding.titleInputLayout.error =
                    if (item.isValidation && item.name?.trim().isNullOrEmpty()) {
                        itemView.context?.getString(R.string.ERROR_EMPTY_FIELD)
                    } else {
                        null
                    }
            }

            reactOnChanges = true
        }

    }

    class CALLBACK : DiffUtil.ItemCallback<CustomQuestionOptionViewEntity>() {
        override fun areItemsTheSame(
            oldItem: CustomQuestionOptionViewEntity,
            newItem: CustomQuestionOptionViewEntity
        ): Boolean {

            // Rows match by uuid alone, so renaming an option updates the same row instead of
            // removing it and inserting a new one.
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(
            oldItem: CustomQuestionOptionViewEntity,
            newItem: CustomQuestionOptionViewEntity
        ): Boolean {

            // If any field differs, the contents count as changed and DiffUtil asks
            // getChangePayload which parts to rebind.
            return (oldItem.name == newItem.name
                    && oldItem.isCorrect == newItem.isCorrect
                    && oldItem.isRemovable == newItem.isRemovable
                    && oldItem.isCorrect == newItem.isCorrect
                    && oldItem.isValidation == newItem.isValidation)
        }

        override fun getChangePayload(
            oldItem: CustomQuestionOptionViewEntity,
            newItem: CustomQuestionOptionViewEntity
        ): Any? {
            // For example, if the name goes from "A" to "B" and the other fields are equal, the
            // payload holds only NAME, so onBind rewrites just the title field.
            val payload = PayloadsHolder()
            if (oldItem.name != newItem.name) {
                payload.add(PayloadType.NAME)
            }
            if (oldItem.isCorrect != newItem.isCorrect) {
                payload.add(PayloadType.IS_CORRECT)
            }
            if (oldItem.isRemovable != newItem.isRemovable) {
                payload.add(PayloadType.IS_REMOVABLE)
            }
            if (oldItem.isValidation != newItem.isValidation) {
                payload.add(PayloadType.IS_VALIDATION)
            }

            return payload
        }
    }
}
