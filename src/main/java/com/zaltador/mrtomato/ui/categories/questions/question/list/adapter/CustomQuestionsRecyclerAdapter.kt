/*
 * Shows a list of custom questions in a RecyclerView, plus optional empty-state and footer rows,
 * and reports taps on question rows through two callbacks. Each row's view type is its layout
 * resource id, so onCreateViewHolder inflates the view type directly and chooses a holder for it.
 * DiffUtil compares old and new lists with CALLBACK. For changed rows, CALLBACK can return a
 * PayloadsHolder that names the fields to refresh. The payload-aware onBindViewHolder passes that
 * holder down to the row, while a full bind passes an empty PayloadsHolder, which means every
 * field is refreshed.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellRestCustomQuestionItemBinding
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity

class CustomQuestionsRecyclerAdapter :
    ListAdapter<CustomQuestionListItemPresentationEntity, RecyclerView.ViewHolder>(
        CALLBACK()
    ) {

    companion object {
        /**
         * Layout ids double as view types, which keeps them distinct and lets onCreateViewHolder
         * pass viewType straight to inflate.
         */
        const val VIEW_TYPE_ITEM = R.layout.cell_rest_custom_question_item
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Both callbacks are optional; while null, taps on question rows do nothing.
     */
    var onItemClick: ((CustomQuestionViewEntity) -> Unit)? = null
    var onItemLongClick: ((CustomQuestionViewEntity) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return when (item) {
            is CustomQuestionListItemPresentationEntity.Item -> VIEW_TYPE_ITEM
            is CustomQuestionListItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            is CustomQuestionListItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Inflating with attachToRoot false is required, because RecyclerView attaches the holder
        // views itself.
        val view = layoutInflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_ITEM -> ItemViewHolder(CellRestCustomQuestionItemBinding.bind(view))
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))
            else -> UnknownItemViewHolder(view)
        }
    }

    /**
     * Full binds arrive here, including the fallback from the payload overload, and use the
     * default empty PayloadsHolder so all fields are set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read; anything else, such as the Unit that CALLBACK returns
        // for question rows, falls through to super and becomes a full bind.
        val firstPayload = payloads.getOrNull(0)

        if (payloads.isNotEmpty() && firstPayload is PayloadsHolder) {
            bindHolder(holder, position, firstPayload)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Each holder is bound only when the item at the position has the matching subtype; footer and
     * unknown holders have nothing to bind and are skipped.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        val item = getItem(position)

        when (holder) {
            is EmptyItemViewHolder -> {
                if (item is CustomQuestionListItemPresentationEntity.EmptyItem) {
                    holder.onBind(item, payloads)
                }
            }
            is ItemViewHolder -> {
                if (item is CustomQuestionListItemPresentationEntity.Item) {
                    holder.onBind(item, payloads)
                }
            }
        }
    }

    inner class ItemViewHolder(private val binding: CellRestCustomQuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, not at bind time, so moved rows report the
                // right item; getOrNull turns the -1 of a row being removed into null, so no
                // callback fires.
                val item = currentList.getOrNull(adapterPosition)

                if (item is CustomQuestionListItemPresentationEntity.Item) {
                    onItemClick?.invoke(item.item)
                }
            }

            itemView.setOnLongClickListener {
                val item = currentList.getOrNull(adapterPosition)

                if (item is CustomQuestionListItemPresentationEntity.Item) {
                    onItemLongClick?.invoke(item.item)
                }

                // Returning true consumes the long press even when onItemLongClick is null, so no
                // plain click follows it.
                true
            }
        }

        /**
         * Each field is set only if the payload asks for it, or for every field when the payload
         * is empty (a full bind).
         */
        fun onBind(item: CustomQuestionListItemPresentationEntity.Item, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE)) binding.titleTextView.text =
                item.item.name

            if (payloads.isNeedToUpdate(PayloadType.ANSWER_VARIANTS)) {
                // A null option list counts as zero options, so a question with customOptions ==
                // null shows the count 0.
                binding.countOfVariantsTextView.text = itemView.context.getString(
                    R.string.ANSWER_OPTIONS_COUNT,
                    item.item.customOptions?.size ?: 0
                )
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_SELECTED)) {
                // The selection state is shown only by the background colour, and both states set
                // a colour, so a recycled view never keeps its old highlight.
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (item.item.isSelected) R.color.tmGreenAlpha else R.color.tm_white
                    )
                )
            }
        }
    }

    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(
            item: CustomQuestionListItemPresentationEntity.EmptyItem,
            payloads: PayloadsHolder
        ) {
            // The image is set on every bind, whatever the payload, because it does not depend on
            // the item.
            binding.imageView.setImageResource(R.drawable.ic_no_questions)

            if (payloads.isNeedToUpdate(PayloadType.IS_EDIT_ENABLED)) {
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.isCanEdit) R.string.CREATE_QUESTIONS_DESC else R.string.NO_QUESTIONS_FOR_CATEGORY
                )
            }
        }
    }

    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * DiffUtil calls getChangePayload only for pairs that areItemsTheSame accepts and
     * areContentsTheSame rejects, so both checks must agree with the payload logic.
     */
    class CALLBACK : DiffUtil.ItemCallback<CustomQuestionListItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: CustomQuestionListItemPresentationEntity,
            newItem: CustomQuestionListItemPresentationEntity
        ): Boolean {

            // Rows of different subtypes are never the same item, which lets the branches below
            // cast newItem safely.
            if (oldItem::class != newItem::class) return false

            // There is at most one footer or empty row of each kind, so any two of the same kind
            // count as the same row; question rows match by id.
            return when (oldItem) {
                is CustomQuestionListItemPresentationEntity.FooterItem -> true
                is CustomQuestionListItemPresentationEntity.EmptyItem -> true
                is CustomQuestionListItemPresentationEntity.Item -> {
                    oldItem.item.id == (newItem as? CustomQuestionListItemPresentationEntity.Item)?.item?.id
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: CustomQuestionListItemPresentationEntity,
            newItem: CustomQuestionListItemPresentationEntity
        ): Boolean {

            if (oldItem::class != newItem::class) return false

            return when (oldItem) {
                is CustomQuestionListItemPresentationEntity.FooterItem -> true
                is CustomQuestionListItemPresentationEntity.Item -> {
                    val newItem = newItem as? CustomQuestionListItemPresentationEntity.Item

                    // Options are compared by count only, so editing an option's contents without
                    // changing the count does not count as a change.
                    newItem != null && oldItem.item.name == newItem.item.name
                            && oldItem.item.customOptions?.size == newItem.item.customOptions?.size
                            && oldItem.item.isSelected == newItem.item.isSelected
                }
                is CustomQuestionListItemPresentationEntity.EmptyItem -> {
                    val newItem = newItem as? CustomQuestionListItemPresentationEntity.EmptyItem

                    newItem != null && oldItem.isCanEdit == newItem.isCanEdit
                }
            }
        }

        override fun getChangePayload(
            oldItem: CustomQuestionListItemPresentationEntity,
            newItem: CustomQuestionListItemPresentationEntity
        ): Any? {
            val payloadsList = mutableListOf<PayloadType>()

            // Question rows always get a full rebind; an empty row whose isCanEdit changed gets
            // PayloadsHolder([IS_EDIT_ENABLED]), which rebinds only its text.
            when (oldItem) {
                is CustomQuestionListItemPresentationEntity.Item -> {
                    val newItem = newItem as? CustomQuestionListItemPresentationEntity.Item

                    if (newItem == null) return null

                    if (oldItem.item.name != newItem.item.name) payloadsList.add(PayloadType.TITLE)

                    if (oldItem.item.customOptions != newItem.item.customOptions) payloadsList.add(
                        PayloadType.ANSWER_VARIANTS
                    )

                    if (oldItem.item.isSelected != newItem.item.isSelected) payloadsList.add(
                        PayloadType.IS_SELECTED
                    )

                    // Unit is not a PayloadsHolder, so the item gets a full rebind
                    return Unit
                }
                is CustomQuestionListItemPresentationEntity.EmptyItem -> {
                    val newItem = newItem as? CustomQuestionListItemPresentationEntity.EmptyItem

                    // When newItem cannot be cast, the edit flag is still queued, so the empty
                    // row's text is refreshed rather than left stale.
                    if (newItem == null || oldItem.isCanEdit != newItem.isCanEdit) payloadsList.add(
                        PayloadType.IS_EDIT_ENABLED
                    )
                }
                is CustomQuestionListItemPresentationEntity.FooterItem -> {
                    // no-op
                }
            }

            return PayloadsHolder(payloadsList)
        }
    }

    class PayloadsHolder(val items: List<PayloadType> = mutableListOf()) {

        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            // An empty list means refresh everything. For example, PayloadsHolder(listOf(TITLE))
            // answers true for TITLE and false for IS_SELECTED, while PayloadsHolder() answers
            // true for both.
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Each constant names one field that a partial bind may refresh; the holders check for them
     * before updating a view.
     */
    enum class PayloadType {
        TITLE, ANSWER_VARIANTS, IS_SELECTED, IS_EDIT_ENABLED
    }
}
