/*
 * Shows search results as a RecyclerView list built from five item variants: material-type
 * headers, categories, child items, an empty-state cell and a footer. ListAdapter hands each
 * submitted list to CALLBACK, which matches old and new items and, for changed items, builds a
 * PayloadsHolder of changed PayloadType flags. The payload overload of onBindViewHolder merges
 * queued holders and passes them through bindHolder to the holder's onBind, which redraws only the
 * flagged parts; an empty holder means redraw everything. View types are layout resource ids, so
 * onCreateViewHolder inflates straight from viewType. Click callbacks are nullable lambdas
 * assigned from outside and read at click time.
 */
package com.zaltador.mrtomato.ui.categories.materials.search.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellCategoriesSearchCategoryItemViewBinding
import com.zaltador.mrtomato.databinding.CellCategoriesSearchCategoryItemsItemViewBinding
import com.zaltador.mrtomato.databinding.CellCategoriesSearchCategoryTypeItemViewBinding
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryItemViewEntity
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryViewEntity
import com.zaltador.mrtomato.utils.orFalse
import java.util.Locale

class CategoriesSearchAdapter:
    ListAdapter<CategoriesSearchItemPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    /**
     * Called by CategoryItemViewHolder's click listener with the clicked category's
     * MaterialCategoryViewEntity; while it is null, clicks on category rows do nothing.
     */
    var onCategoryItemClick:((item: MaterialCategoryViewEntity)->Unit)? = null
    /**
     * Called from CategoryChildItemViewHolder's ordinary click listener, not a long-click
     * listener, with the child's MaterialCategoryItemViewEntity; while it is null, clicks on child
     * rows do nothing.
     */
    var onCategoryChildItemLongClick:((item: MaterialCategoryItemViewEntity)->Unit)? = null

    /**
     * Widens the return type to nullable and returns null for out-of-range positions instead of
     * throwing; for example, an adapterPosition of -1 read while a row is being removed yields
     * null, and callers then skip the work.
     */
    override fun getItem(position: Int): CategoriesSearchItemPresentationEntity? {
        return if (position < 0 || itemCount <= position) null else super.getItem(position)
    }

    /**
     * A null item, which can only mean an out-of-range position, maps to the unknown layout rather
     * than throwing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CategoriesSearchItemPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
            is CategoriesSearchItemPresentationEntity.MaterialTypeItem -> VIEW_TYPE_CATEGORY_TYPE
            is CategoriesSearchItemPresentationEntity.CategoryItem -> VIEW_TYPE_CATEGORY
            is CategoriesSearchItemPresentationEntity.CategoryChildItem -> VIEW_TYPE_CATEGORY_ITEM
            is CategoriesSearchItemPresentationEntity.FooterItem -> VIEW_TYPE_FOOTER
            null -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is itself a layout id, so it is inflated before the holder is chosen;
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_CATEGORY -> CategoryItemViewHolder(CellCategoriesSearchCategoryItemViewBinding.bind(view))
            VIEW_TYPE_CATEGORY_ITEM -> CategoryChildItemViewHolder(CellCategoriesSearchCategoryItemsItemViewBinding.bind(view))
            VIEW_TYPE_CATEGORY_TYPE -> MaterialTypeItemViewHolder(CellCategoriesSearchCategoryTypeItemViewBinding.bind(view))
            VIEW_TYPE_FOOTER -> FooterItemViewHolder(view)
            VIEW_TYPE_EMPTY -> EmptyItemViewHolder(CellListEmptyFullScreenViewBinding.bind(view))

            else -> UnknownItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind uses the default empty PayloadsHolder, for which every isNeedToUpdate check
        // is true, so every part of the row is drawn.
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Several payloads can be queued for one position between layout passes. They are merged
        // so that one bind covers them all. If any holder is empty, which means a full redraw, the
        // result is empty. Otherwise the result is the union of their flags without duplicates;
        // for example, [TITLE] and [TITLE, IMAGE] become [TITLE, IMAGE].
        if (payloads.isNotEmpty() && payloads[0] is PayloadsHolder) {
            val holders = payloads.filterIsInstance<PayloadsHolder>()
            bindHolder(
                holder,
                position,
                if (holders.any { it.items.isEmpty() }) PayloadsHolder()
                else PayloadsHolder(holders.flatMap { it.items }.distinct().toMutableList())
            )
        } else {
            // No PayloadsHolder first means no partial update; the base implementation then falls
            // back to the two-argument bind, a full redraw.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Looks the item up again by position and casts it to the variant its holder expects. A null
     * item or a variant mismatch binds nothing. Footer and unknown holders fall to the empty else
     * branch because they have no content to bind.
     */
    private fun bindHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: PayloadsHolder = PayloadsHolder()
    ) {
        getItem(position)?.let { item ->
            when (holder) {
                is EmptyItemViewHolder -> {
                    (item as? CategoriesSearchItemPresentationEntity.EmptyItem)?.let {
                        holder.onBind(it, payloads)
                    }
                }
                is MaterialTypeItemViewHolder -> {
                    (item as? CategoriesSearchItemPresentationEntity.MaterialTypeItem)?.let {
                        holder.onBind(it, payloads)
                    }
                }
                is CategoryItemViewHolder -> {
                    (item as? CategoriesSearchItemPresentationEntity.CategoryItem)?.let {
                        holder.onBind(it, payloads)
                    }
                }
                is CategoryChildItemViewHolder -> {
                    (item as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.let {
                        holder.onBind(it, payloads)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * An inner class so that its click listener can reach the adapter's getItem and
     * onCategoryItemClick.
     */
    @Suppress("unused")
    inner class CategoryItemViewHolder(private val binding: CellCategoriesSearchCategoryItemViewBinding):
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Set once when the holder is created. The item is looked up by adapterPosition at
            // click time, so a recycled holder reports the row it shows now. An out-of-range
            // position returns null, which fails the cast, so nothing is invoked.
            itemView.setOnClickListener {
                getItem(adapterPosition).let {
                    (it as? CategoriesSearchItemPresentationEntity.CategoryItem)?.let { item ->
                        onCategoryItemClick?.invoke(item.item)
                    }
                }
            }
        }

        fun onBind(item: CategoriesSearchItemPresentationEntity.CategoryItem, payloads: PayloadsHolder) {
            // The title depends on both the name and the query because of the highlight, so either
            // flag redraws it.
            if (payloads.isNeedToUpdate(PayloadType.TITLE) || payloads.isNeedToUpdate(PayloadType.QUERY)) {
                val string = SpannableString(item.item.name)
                val name = item.item.name
                // Colours only the first case-insensitive match. For example, name "Tomato Soup"
                // with query "soup" gives start 7 and end 11, so "Soup" is coloured. An empty
                // query or null name leaves the text plain.
                if (name != null && item.query.isNotEmpty()) {
                    val query = item.query
                    if (name.contains(query, true)) {
                        val color = ContextCompat.getColor(itemView.context, R.color.tm_green_50)
                        val start = name.indexOf(query, ignoreCase = true)
                        val end = start + query.length
                        string.setSpan(
                            ForegroundColorSpan(color),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // The text layout is precomputed off the UI thread with the view's own metrics
                // params; the null executor leaves the choice of background executor to the
                // library. The text is applied when the view next measures.
                binding.categoryTitleTextView.setTextFuture(
                    PrecomputedTextCompat.getTextFuture(
                        string,
                        TextViewCompat.getTextMetricsParams(binding.categoryTitleTextView),
                        null
                    )
                )
            }

            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                // Types 1, 2, 3 and 6 all show the same CATEGORY label. Any other code gives null,
                // and setText(null) clears a subtitle left over from a recycled row.
                val subTitle = when(item.item.type) {
                    1 -> itemView.context.getString(R.string.CATEGORY)
                    2 -> itemView.context.getString(R.string.CATEGORY)
                    3 -> itemView.context.getString(R.string.CATEGORY)
                    4 -> itemView.context.getString(R.string.DAILY_SPECIAL)
                    5 -> itemView.context.getString(R.string.CHECKLIST)
                    6 -> itemView.context.getString(R.string.CATEGORY)

                else -> null
                }

                binding.categorySubtitleTextView.setText(subTitle)
            }

            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                // Type 4 uses the dish placeholder and every other type uses the category one; the
                // placeholder shows until the image loads, or in its place if there is none.
                val nonPhotoRes = when(item.item.type) {
                    4 -> R.drawable.no_dish_small

                    else -> R.drawable.no_category_small
                }

                val imageObject = MediaObject(fileName = item.item.image)
                ImageLoader(
                    mediaObject = imageObject,
                    placeholderResId = nonPhotoRes
                ).loadIntoImageView(parentView = itemView, imageView = binding.categoryImageView)
            }
        }
    }

    @Suppress("unused")
    inner class CategoryChildItemViewHolder(private val binding: CellCategoriesSearchCategoryItemsItemViewBinding):
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Same position-at-click-time lookup as in the category holder, but for child items and
         * onCategoryChildItemLongClick.
         */
        init {
            itemView.setOnClickListener {
                getItem(adapterPosition).let {
                    (it as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.let { item ->
                        onCategoryChildItemLongClick?.invoke(item.item)
                    }
                }
            }
        }

        fun onBind(item: CategoriesSearchItemPresentationEntity.CategoryChildItem, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE) || payloads.isNeedToUpdate(PayloadType.QUERY)) {

                val string = SpannableString(item.item.name)
                val name = item.item.name
                if (name != null && item.query.isNotEmpty()) {
                    val query = item.query
                    if (name.contains(query, true)) {
                        val color = ContextCompat.getColor(itemView.context, R.color.tm_green_50)
                        val start = name.indexOf(query, ignoreCase = true)
                        val end = start + query.length
                        string.setSpan(
                            ForegroundColorSpan(color),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                binding.categoryItemTitleTextView.setTextFuture(
                    PrecomputedTextCompat.getTextFuture(
                        string,
                        TextViewCompat.getTextMetricsParams(binding.categoryItemTitleTextView),
                        null
                    )
                )
            }

            // The description is rebuilt when the query changes too, because both the trimming and
            // the highlight depend on the query.
            if (payloads.isNeedToUpdate(PayloadType.DESCRIPTION) ||
                payloads.isNeedToUpdate(PayloadType.QUERY)) {
                val isVisible = !item.item.description.isNullOrEmpty()

                // Visibility is written only when it differs, which avoids a needless layout
                // request on every bind.
                if (binding.categoryItemDescriptionTextView.isVisible != isVisible) {
                    binding.categoryItemDescriptionTextView.isVisible = isVisible
                }

                if (isVisible) {

                    // The description is split on single spaces. When a non-empty query occurs in
                    // it, the text is rebuilt word by word from firstIndexWithQuery, with a space
                    // after each word.
                    val splitDescription = item.item.description?.split(" ")
                    val string = if (item.query.isNotEmpty() && item.item.description?.contains(item.query, true).orFalse()) {
                        // Long descriptions start a few words before the first word containing the query
                        var firstIndexWithQuery = 0
                        val extendedDescription = buildString {
                            if (!splitDescription.isNullOrEmpty()) {
                                // Trimming applies only to descriptions of more than 13 words
                                // whose first query-containing word lies past index 6. Start then
                                // moves 6 words before that word. For example, with 20 words and
                                // the match in word 10, start is 4, so the text is "..." plus
                                // words 4 to 19. A query that spans a space matches no single
                                // word, so the index is -1 and start stays 0.
                                if (splitDescription.size > 13) {
                                    val indexOfQuery = splitDescription.indexOfFirst { view ->
                                        view.contains(item.query, true)
                                    }

                                    if (indexOfQuery >= 0) {
                                        if (indexOfQuery > 6)  {
                                            firstIndexWithQuery = indexOfQuery - 6
                                        }
                                    }
                                }

                                val lastIndex = splitDescription.size - 1

                                if (firstIndexWithQuery > 0) {
                                    // The ellipsis marks that leading words were dropped.
                                    append("...")
                                }

                                if (firstIndexWithQuery <= lastIndex) {
                                    for (index in firstIndexWithQuery..lastIndex) {
                                        append(splitDescription[index])
                                        append(" ")
                                        if (index == lastIndex) {
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // The kept words include the first word containing the query, so the first
                        // case-insensitive match in the rebuilt text is the one coloured.
                        SpannableString(extendedDescription).apply {
                            val color = ContextCompat.getColor(itemView.context, R.color.tm_green_50)
                            val start = indexOf(item.query, ignoreCase = true)
                            val end = start + item.query.length
                            setSpan(
                                ForegroundColorSpan(color),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    } else {
                        // With no query, or no match in the description, the description is shown
                        // whole, untrimmed and unhighlighted.
                        SpannableString(item.item.description)
                    }

                    binding.categoryItemDescriptionTextView.setTextFuture(
                        PrecomputedTextCompat.getTextFuture(
                            string,
                            TextViewCompat.getTextMetricsParams(binding.categoryItemDescriptionTextView),
                            null
                        )
                    )
                }
            }

            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                // Child rows label each type separately. Type 5 and unknown codes give null, which
                // clears the subtitle.
                val subTitle = when(item.item.type) {
                    1 -> itemView.context.getString(R.string.DISH)
                    2 -> itemView.context.getString(R.string.STANDARD)
                    3 -> itemView.context.getString(R.string.QUESTION)
                    4 -> itemView.context.getString(R.string.DAILY_SPECIAL)
                    6 -> itemView.context.getString(R.string.DRINK)

                    else -> null
                }

                binding.categoryItemSubtitleTextView.setText(subTitle)
            }

            if (payloads.isNeedToUpdate(PayloadType.IMAGE)) {
                // Type 3 rows hide the image card completely and skip image loading.
                val isVisible = item.item.type != 3
                binding.categoryItemCardView.isVisible = isVisible

                if (isVisible) {
                    // Picks a placeholder per type; unknown types fall back to the category
                    // placeholder.
                    val nonPhotoRes = when(item.item.type) {
                        1 -> R.drawable.no_dish_small
                        2 -> R.drawable.no_etiquette
                        3 -> R.drawable.no_category_small
                        4 -> R.drawable.no_dish_small
                        6 -> R.drawable.ic_wine_placeholder

                        else -> R.drawable.no_category_small
                    }

                    val imageObject = MediaObject(fileName = item.item.image)
                    ImageLoader(
                        mediaObject = imageObject,
                        placeholderResId = nonPhotoRes
                    ).loadIntoImageView(
                        parentView = itemView,
                        imageView = binding.categoryItemImageView
                    )
                }
            }
        }
    }

    /**
     * The footer layout needs no data, so this holder has nothing to bind.
     */
    @Suppress("unused")
    class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A nested rather than inner class, because the empty state reads nothing from the adapter.
     */
    @Suppress("unused")
    class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding):
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: CategoriesSearchItemPresentationEntity.EmptyItem, payloads: PayloadsHolder) {

            with(binding) {
                // The icon is set on every bind, whatever the payload, so a recycled view always
                // shows it.
                imageView.setImageResource(R.drawable.ic_no_menu_items)

                if (payloads.isNeedToUpdate(PayloadType.QUERY)) {
                    // A null or empty query shows the invitation to start searching; any other
                    // query means the search found nothing.
                    emptyViewTextView.text = itemView.context.getString(
                        if (item.query.isNullOrEmpty()) {
                            R.string.START_SEARCHING_NOW
                        } else {
                            R.string.NO_SEARCHING_RESULTS
                        }
                    )
                }
            }
        }
    }

    @Suppress("unused")
    class MaterialTypeItemViewHolder(private val binding: CellCategoriesSearchCategoryTypeItemViewBinding):
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The header label is upper-cased with the device's default locale. Type codes outside 1
         * to 6 set the text to null.
         */
        fun onBind(item: CategoriesSearchItemPresentationEntity.MaterialTypeItem, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.TITLE)) {

                binding.typeTitleTextView.text = when(item.type.type) {
                    1 -> itemView.context.getString(R.string.MENU).uppercase(Locale.getDefault())
                    2 -> itemView.context.getString(R.string.ETIQUETTE).uppercase(Locale.getDefault())
                    3 -> itemView.context.getString(R.string.QUESTION).uppercase(Locale.getDefault())
                    4 -> itemView.context.getString(R.string.DAILY_SPECIALS).uppercase(Locale.getDefault())
                    5 -> itemView.context.getString(R.string.CHECKLISTS).uppercase(Locale.getDefault())
                    6 -> itemView.context.getString(R.string.DRINKS).uppercase(Locale.getDefault())

                    else -> null
                }
            }
        }
    }

    /**
     * Holder for VIEW_TYPE_UNKNOWN and for any view type that onCreateViewHolder does not
     * recognise; it binds nothing.
     */
    @Suppress("unused")
    class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each view type reuses a layout resource id. The ids differ, so the types cannot collide, and
     * onCreateViewHolder can inflate the layout without a lookup table.
     */
    companion object {
        const val VIEW_TYPE_CATEGORY = R.layout.cell_categories_search_category_item_view
        const val VIEW_TYPE_CATEGORY_ITEM = R.layout.cell_categories_search_category_items_item_view
        const val VIEW_TYPE_CATEGORY_TYPE = R.layout.cell_categories_search_category_type_item_view
        const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_view
        const val VIEW_TYPE_EMPTY= R.layout.cell_list_empty_full_screen_view
        const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
    }

    /**
     * Tells ListAdapter which old and new items are the same row, whether that row's visible
     * content changed, and which parts changed.
     */
    class CALLBACK: DiffUtil.ItemCallback<CategoriesSearchItemPresentationEntity>() {
        override fun areItemsTheSame(
            oldItem: CategoriesSearchItemPresentationEntity,
            newItem: CategoriesSearchItemPresentationEntity
        ): Boolean {
            // Checking the class first means that in each branch below the safe cast of newItem
            // always succeeds.
            return if (oldItem::class != newItem::class) {
                false
            } else {
                // Empty and footer items match any item of the same variant. Headers match by
                // their type code. Categories and child items match only when both type and id are
                // equal.
                when (oldItem) {
                    is CategoriesSearchItemPresentationEntity.EmptyItem -> true
                    is CategoriesSearchItemPresentationEntity.MaterialTypeItem -> {
                        oldItem.type.type == (newItem as? CategoriesSearchItemPresentationEntity.MaterialTypeItem)?.type?.type
                    }
                    is CategoriesSearchItemPresentationEntity.CategoryItem -> {
                        oldItem.item.type == (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.item?.type &&
                        oldItem.item.id == (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.item?.id
                    }
                    is CategoriesSearchItemPresentationEntity.CategoryChildItem -> {
                        oldItem.item.type == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.item?.type &&
                        oldItem.item.id == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.item?.id
                    }

                    is CategoriesSearchItemPresentationEntity.FooterItem -> true
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: CategoriesSearchItemPresentationEntity,
            newItem: CategoriesSearchItemPresentationEntity
        ): Boolean {
            // Compares only the fields that the holders draw, plus identity. Equal contents mean
            // DiffUtil skips the rebind, so a field added to a holder's display must also be added
            // here, or changes to it will not show.
            return if (oldItem::class != newItem::class) {
                false
            } else {
                when (oldItem) {
                    is CategoriesSearchItemPresentationEntity.EmptyItem -> {
                        oldItem.query == (newItem as? CategoriesSearchItemPresentationEntity.EmptyItem)?.query
                    }
                    is CategoriesSearchItemPresentationEntity.MaterialTypeItem -> {
                        oldItem.type.type == (newItem as? CategoriesSearchItemPresentationEntity.MaterialTypeItem)?.type?.type
                    }

                    is CategoriesSearchItemPresentationEntity.CategoryItem -> {
                        oldItem.item.type == (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.item?.type &&
                        oldItem.item.id == (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.item?.id &&
                        oldItem.item.name == (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.item?.name &&
                        oldItem.item.image == (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.item?.image &&
                        oldItem.query == (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.query
                    }

                    is CategoriesSearchItemPresentationEntity.CategoryChildItem -> {
                        oldItem.item.type == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.item?.type &&
                        oldItem.item.id == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.item?.id &&
                        oldItem.item.name == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.item?.name &&
                        oldItem.item.description == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.item?.description &&
                        oldItem.item.image == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.item?.image &&
                        oldItem.query == (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.query
                    }

                    is CategoriesSearchItemPresentationEntity.FooterItem -> true
                }
            }
        }

        /**
         * DiffUtil calls this only for items that are the same but whose contents differ. For
         * example, a child item whose query changed while its name did not yields [QUERY]. That
         * redraws the title highlight and the description, and leaves the subtitle and image
         * alone.
         */
        override fun getChangePayload(
            oldItem: CategoriesSearchItemPresentationEntity,
            newItem: CategoriesSearchItemPresentationEntity
        ): Any? {
            val items = mutableListOf<PayloadType>()

            // newItem is always the same variant as oldItem here, because areItemsTheSame rejected
            // mixed classes.
            when (oldItem) {
                is CategoriesSearchItemPresentationEntity.EmptyItem -> {
                    if (oldItem.query != (newItem as? CategoriesSearchItemPresentationEntity.EmptyItem)?.query) {
                        items.add(PayloadType.QUERY)
                    }
                }
                is CategoriesSearchItemPresentationEntity.MaterialTypeItem -> {
                    if (oldItem.type.type != (newItem as? CategoriesSearchItemPresentationEntity.MaterialTypeItem)?.type?.type) {
                        items.add(PayloadType.TYPE)
                    }
                }

                is CategoriesSearchItemPresentationEntity.CategoryItem -> {
                    (newItem as? CategoriesSearchItemPresentationEntity.CategoryItem)?.let {
                        if (oldItem.item.type != it.item.type) {
                            items.add(PayloadType.TYPE)
                        }
                        if (oldItem.item.name != it.item.name) {
                            items.add(PayloadType.TITLE)
                        }
                        if (oldItem.query != it.query) {
                            items.add(PayloadType.QUERY)
                        }

                        if (oldItem.item.image != it.item.image) {
                            items.add(PayloadType.IMAGE)
                        }
                    }
                }

                is CategoriesSearchItemPresentationEntity.CategoryChildItem -> {
                    (newItem as? CategoriesSearchItemPresentationEntity.CategoryChildItem)?.let {
                        if (oldItem.item.type != it.item.type) {
                            items.add(PayloadType.TYPE)
                        }
                        if (oldItem.item.name != it.item.name) {
                            items.add(PayloadType.TITLE)
                        }
                        if (oldItem.item.description != it.item.description) {
                            items.add(PayloadType.DESCRIPTION)
                        }
                        if (oldItem.query != it.query) {
                            items.add(PayloadType.QUERY)
                        }

                        if (oldItem.item.image != it.item.image) {
                            items.add(PayloadType.IMAGE)
                        }
                    }
                }

                is CategoriesSearchItemPresentationEntity.FooterItem -> Unit
            }
            // An empty list, such as the one a footer produces, reaches the holders as a
            // full-redraw request.
            return PayloadsHolder(items)
        }
    }

    /**
     * Carries the set of changed parts from CALLBACK to the holders' onBind methods.
     */
    @Suppress("unused")
    class PayloadsHolder(val items: MutableList<PayloadType> = mutableListOf()) {
        fun isNeedToUpdate(payloadType: PayloadType): Boolean {
            // An empty list means that nothing specific was flagged, so every part is redrawn. For
            // example, items [IMAGE] answers true for IMAGE and false for TITLE, while an empty
            // list answers true for both.
            return items.isEmpty() || items.contains(payloadType)
        }
    }

    /**
     * Each value names a part of a row that a holder can redraw on its own.
     */
    enum class PayloadType {
        TITLE, DESCRIPTION, TYPE, IMAGE, QUERY
    }
}
