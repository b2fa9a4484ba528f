/*
 * Feeds a RecyclerView with a mixed list of category switches, question-count input fields and an
 * empty placeholder, and passes user edits back through three nullable callback properties. Lists
 * are diffed by a DiffUtil callback. When only some fields of a category or count change, it emits
 * a PayloadsHolder naming them, and the bind path then redraws only those views instead of the
 * whole row. Each view type is a layout resource id, so onCreateViewHolder inflates straight from
 * the viewType. View holders mute their own listeners while writing values from data, so those
 * updates are not reported back as user edits.
 */
package com.zaltador.mrtomato.ui.certification.edit.tests.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.databinding.CellCertificationEditTestCategoryItemBinding
import com.zaltador.mrtomato.databinding.CellCertificationEditTestQuestionsCountItemBinding
import com.zaltador.mrtomato.databinding.CellListEmptyViewBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

/**
 * The owner sets the callbacks below. Each one is invoked with ?. and is simply skipped while it
 * is still null.
 */
class CertificationEditTestsCategoriesAdapter :
    ListAdapter<CertificationEditCategoriesPresentationItem, RecyclerView.ViewHolder>(CertificationEditTestsCategoriesDiffCallback()) {

    inner class EmptyItemViewHolder(private val binding: CellListEmptyViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills the shared empty-list cell with the certification icon and the "tests not
         * available" text. It reads nothing from the item.
         */
        fun onBind(item: CertificationEditCategoriesPresentationItem.EmptyItem) {
            binding.imageView.setImageResource(R.drawable.ic_tomato_certification)
            binding.emptyViewTextView.text =
                itemView.context.getString(R.string.TESTS_FOR_EXAM_NOT_AVAILABLE)
        }

    }

    /**
     * Shows one category as a switch. The switch text is the category name, and its checked state
     * mirrors quizQuestionsLimit.isActive.
     */
    inner class CategoryViewHolder(private val binding: CellCertificationEditTestCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Suppresses the callback while the switch state is set programmatically
        var reactOnCheckedChange = true

        init {
            // The listener is attached once per holder, not on each bind, so it looks up the
            // current item by adapterPosition when the event fires. getOrNull and the safe cast
            // drop the event when the position is -1 or the row holds another item type.
            binding.switchView.setOnCheckedChangeListener { _, isChecked ->
                if (reactOnCheckedChange) {
                    (currentList.getOrNull(adapterPosition) as? CertificationEditCategoriesPresentationItem.CategoryItem)
                        ?.let {
                            onCategorySelectionChanged?.invoke(it.item, isChecked)
                        }
                }
            }
        }

        fun onBind(item: CertificationEditCategoriesPresentationItem.CategoryItem) {
            updateName(item)
            updateEditableState(item)
            updateSelectedState(item)
        }

        fun updateName(item: CertificationEditCategoriesPresentationItem.CategoryItem) {
            binding.switchView.text = item.item.name
        }

        fun updateEditableState(item: CertificationEditCategoriesPresentationItem.CategoryItem) {
            // Only isClickable changes here. The switch keeps showing its checked state either
            // way.
            binding.switchView.isClickable = item.isEditEnabled
        }

        fun updateSelectedState(item: CertificationEditCategoriesPresentationItem.CategoryItem) {
            // The flag is cleared around the assignment because setting isChecked fires the change
            // listener. Without it, every bind or diff update would reach
            // onCategorySelectionChanged as if the user had toggled it. A missing limit chain
            // counts as unchecked through orFalse.
            reactOnCheckedChange = false
            binding.switchView.isChecked =
                item.item.quizLimits?.quizQuestionsLimit?.isActive.orFalse()
            reactOnCheckedChange = true
        }

    }

    /**
     * Shows the per-category question limit in a text field. It reports focus changes with the row
     * position and each text edit as a raw string.
     */
    inner class QuestionsCountViewHolder(private val binding: CellCertificationEditTestQuestionsCountItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Suppresses the callback while the text is set programmatically
        var reactOnTextChange = true

        init {
            // Focus changes are forwarded with the adapter position and the view, so the owner can
            // tell which field is being edited. The position can be -1 once the holder is no
            // longer bound.
            binding.valueTextView.setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged?.invoke(adapterPosition, view to hasFocus)
            }
            binding.valueTextView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Only afterTextChanged reacts. The text, even an empty one, is passed on unparsed
                // and unvalidated.
                override fun afterTextChanged(s: Editable?) {
                    if(reactOnTextChange) {
                        (currentList.getOrNull(adapterPosition) as? CertificationEditCategoriesPresentationItem.QuestionsCountItem)
                            ?.let { onCategoryQuestionsCountChanged?.invoke(it.item, s.toString()) }
                    }
                }

            })
        }

        fun onBind(item: CertificationEditCategoriesPresentationItem.QuestionsCountItem) {
            updateQuestionsCount(item)
        }

        fun updateQuestionsCount(item: CertificationEditCategoriesPresentationItem.QuestionsCountItem) {
            // Muting the watcher keeps a diff-driven refresh from being echoed as an edit. A limit
            // of null or 0 shows as an empty field: 5 shows "5", while 0 shows "".
            reactOnTextChange = false
            val question =
                item.item.quizLimits?.quizQuestionsLimit?.questionsCountLimit.orZero()
            binding.valueTextView.updateTextIfNotEquals(if (question > 0) question.toString() else "")
            reactOnTextChange = true
        }

        /**
         * Lets the owner check and clear focus on the field, for example before it submits a new
         * list.
         */
        fun isHasFocus() = binding.valueTextView.hasFocus()
        fun removeFocus() = binding.valueTextView.clearFocus()

    }

    /**
     * Fallback holder for items of an unrecognised class, inflated from the unknown layout.
     * bindHolderWithPayloads never draws anything into it.
     */
    inner class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Diff rules for the three item kinds. Identity, content and payload each compare a different
     * set of fields.
     */
    class CertificationEditTestsCategoriesDiffCallback :
        DiffUtil.ItemCallback<CertificationEditCategoriesPresentationItem>() {

        override fun areItemsTheSame(
            oldItem: CertificationEditCategoriesPresentationItem,
            newItem: CertificationEditCategoriesPresentationItem
        ): Boolean {
            // Items of different classes are never the same. A category is matched by id, name and
            // type together, so a renamed category counts as a different item rather than a
            // changed one. A question count is matched by id and type only, and any two empty
            // items match.
            return if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is CertificationEditCategoriesPresentationItem.EmptyItem -> {
                        newItem is CertificationEditCategoriesPresentationItem.EmptyItem
                    }
                    is CertificationEditCategoriesPresentationItem.CategoryItem -> {
                        newItem is CertificationEditCategoriesPresentationItem.CategoryItem &&
                                oldItem.item.id == newItem.item.id &&
                                oldItem.item.name == newItem.item.name &&
                                oldItem.item.type == newItem.item.type
                    }
                    is CertificationEditCategoriesPresentationItem.QuestionsCountItem -> {
                        newItem is CertificationEditCategoriesPresentationItem.QuestionsCountItem &&
                                oldItem.item.id == newItem.item.id &&
                                oldItem.item.type == newItem.item.type
                    }
                }
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: CertificationEditCategoriesPresentationItem,
            newItem: CertificationEditCategoriesPresentationItem
        ): Boolean {
            // For a category, the contents compared are id, type, name, edit flag and active flag.
            // For a question count only questionsCountLimit is compared, so other changes to that
            // item are not redrawn.
            return if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is CertificationEditCategoriesPresentationItem.EmptyItem -> {
                        newItem is CertificationEditCategoriesPresentationItem.EmptyItem
                    }
                    is CertificationEditCategoriesPresentationItem.CategoryItem -> {
                        newItem is CertificationEditCategoriesPresentationItem.CategoryItem &&
                                oldItem.item.id == newItem.item.id &&
                                oldItem.item.type == newItem.item.type &&
                                oldItem.item.name == newItem.item.name &&
                                oldItem.isEditEnabled == newItem.isEditEnabled &&
                                oldItem.item.quizLimits?.quizQuestionsLimit?.isActive == newItem.item.quizLimits?.quizQuestionsLimit?.isActive
                    }
                    is CertificationEditCategoriesPresentationItem.QuestionsCountItem -> {
                        newItem is CertificationEditCategoriesPresentationItem.QuestionsCountItem &&
                                oldItem.item.quizLimits?.quizQuestionsLimit?.questionsCountLimit == newItem.item.quizLimits?.quizQuestionsLimit?.questionsCountLimit
                    }
                }
            } else {
                false
            }
        }

        override fun getChangePayload(
            oldItem: CertificationEditCategoriesPresentationItem,
            newItem: CertificationEditCategoriesPresentationItem
        ): Any? {
            // Collects one flag per changed field. Example: a category whose isEditEnabled goes
            // from true to false while isActive stays the same yields [CATEGORY_EDITABLE]. An
            // empty list becomes null, and the adapter then falls back to a full bind.
            val updateList = ArrayList<Int>()
            if (oldItem::class == newItem::class) {
                when (oldItem) {
                    is CertificationEditCategoriesPresentationItem.CategoryItem -> {
                        if (newItem is CertificationEditCategoriesPresentationItem.CategoryItem) {
                            if (oldItem.item.name != newItem.item.name) {
                                updateList.add(PayloadType.CATEGORY_NAME)
                            }
                            if (oldItem.isEditEnabled != newItem.isEditEnabled) {
                                updateList.add(PayloadType.CATEGORY_EDITABLE)
                            }
                            if (oldItem.item.quizLimits?.quizQuestionsLimit?.isActive != newItem.item.quizLimits?.quizQuestionsLimit?.isActive) {
                                updateList.add(PayloadType.CATEGORY_SELECTED)
                            }
                        }
                    }
                    is CertificationEditCategoriesPresentationItem.QuestionsCountItem -> {
                        if (newItem is CertificationEditCategoriesPresentationItem.QuestionsCountItem &&
                            oldItem.item.quizLimits?.quizQuestionsLimit?.questionsCountLimit != newItem.item.quizLimits?.quizQuestionsLimit?.questionsCountLimit
                        ) {
                            updateList.add(PayloadType.CATEGORY_QUESTIONS_COUNT)
                        }
                    }
                    else -> Unit
                }
            }
            return updateList.takeIf { it.isNotEmpty() }?.let { BaseListAdapter.PayloadsHolder(it) }
        }
    }

    /**
     * Receives the adapter position, the focused view and whether it gained focus.
     */
    var onFocusChanged: ((position: Int, Pair<View, Boolean>) -> Unit)? = null
    /**
     * Receives the category and the field's current text exactly as typed.
     */
    var onCategoryQuestionsCountChanged: ((item: CertificationCategoryItem, string: String) -> Unit)? =
        null
    /**
     * Receives the category and the new switch state. It is only called for toggles made while the
     * holder is not writing data.
     */
    var onCategorySelectionChanged: ((item: CertificationCategoryItem, Boolean) -> Unit)? = null

    /**
     * The returned view type is a layout id, so no separate mapping is needed. Any other item
     * class falls back to the unknown-view layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CertificationEditCategoriesPresentationItem.CategoryItem -> VIEW_TYPE_CATEGORY_ITEM
            is CertificationEditCategoriesPresentationItem.QuestionsCountItem -> VIEW_TYPE_QUESTIONS_COUNT_ITEM
            is CertificationEditCategoriesPresentationItem.EmptyItem -> VIEW_TYPE_EMPTY_VIEW
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view is inflated before the when, and each branch binds it. The binding class must
        // match the layout that the viewType names.
        val holderView = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_CATEGORY_ITEM -> {
                CategoryViewHolder(CellCertificationEditTestCategoryItemBinding.bind(holderView))
            }
            VIEW_TYPE_QUESTIONS_COUNT_ITEM -> {
                QuestionsCountViewHolder(CellCertificationEditTestQuestionsCountItemBinding.bind(holderView))
            }
            VIEW_TYPE_EMPTY_VIEW -> {
                EmptyItemViewHolder(CellListEmptyViewBinding.bind(holderView))
            }
            else -> {
                UnknownItemViewHolder(holderView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The two-argument bind passes no payload, which means a full bind of every field.
        bindHolderWithPayloads(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a single PayloadsHolder is applied partially. Several payloads, or any other
        // payload, fall back to a full bind.
        if (payloads.size == 1 && payloads[0] is BaseListAdapter.PayloadsHolder) {
            bindHolderWithPayloads(
                holder,
                position,
                payloads[0] as? BaseListAdapter.PayloadsHolder
            )
        } else {
            // The base three-argument version calls the two-argument overload above, so this also
            // ends in a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Dispatches on the holder type and checks the item type again with safe casts, so a holder
     * and item that don't match draw nothing. With null payloads every field is bound; otherwise
     * only the flagged ones.
     */
    private fun bindHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: BaseListAdapter.PayloadsHolder? = null
    ) {
        getItem(position)?.let { item ->
            when (holder) {
                is CategoryViewHolder -> {
                    (item as? CertificationEditCategoriesPresentationItem.CategoryItem)?.let { categoryItem ->
                        if (payloads != null) {
                            // Each flag is checked on its own. A holder carrying only
                            // [CATEGORY_SELECTED] reapplies the switch state and leaves the text
                            // and clickability untouched.
                            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
                                holder.updateName(categoryItem)
                            }
                            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_EDITABLE)) {
                                holder.updateEditableState(categoryItem)
                            }
                            if (payloads.isNeedToUpdate(PayloadType.CATEGORY_SELECTED)) {
                                holder.updateSelectedState(categoryItem)
                            }
                        } else {
                            holder.onBind(categoryItem)
                        }
                    }
                }
                is QuestionsCountViewHolder -> {
                    (item as? CertificationEditCategoriesPresentationItem.QuestionsCountItem)
                        ?.let { questions ->
                            if (payloads != null) {
                                // The when has a single branch. A payload without
                                // CATEGORY_QUESTIONS_COUNT leaves the field as it is.
                                when {
                                    payloads.isNeedToUpdate(PayloadType.CATEGORY_QUESTIONS_COUNT) -> holder.updateQuestionsCount(
                                        questions
                                    )
                                }
                            } else {
                                holder.onBind(questions)
                            }
                        }
                }
                is EmptyItemViewHolder -> {
                    (item as? CertificationEditCategoriesPresentationItem.EmptyItem)
                        ?.let { empty ->
                            holder.onBind(empty)
                        }
                }
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * These values do double duty, as the RecyclerView view type and as the layout inflated
         * for it.
         */
        private const val VIEW_TYPE_CATEGORY_ITEM =
            R.layout.cell_certification_edit_test_category_item
        private const val VIEW_TYPE_QUESTIONS_COUNT_ITEM =
            R.layout.cell_certification_edit_test_questions_count_item
        private const val VIEW_TYPE_EMPTY_VIEW = R.layout.cell_list_empty_view
        private const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Flags stored in a PayloadsHolder and read back with isNeedToUpdate. NONE is never added by
     * getChangePayload.
     */
    object PayloadType {
        const val NONE = 0
        const val CATEGORY_NAME = 1
        const val CATEGORY_EDITABLE = 2
        const val CATEGORY_SELECTED = 3
        const val CATEGORY_QUESTIONS_COUNT = 4
    }

}
