package com.zaltador.mrtomato.ui.messenger.adapter.groups

import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellMessengerEmptyViewBinding
import com.zaltador.mrtomato.databinding.CellMessengerGroupListItemBinding
import com.zaltador.mrtomato.media.MessengerGroupAvatarImageLoader
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import java.util.Calendar
import java.util.Date

/**
 * The chat groups list: one row per group (avatar, name with the query highlighted, last message,
 * its time, unread badge and pin), or the empty placeholder.
 */
class MessengerGroupsAdapter :
    ListAdapter<MessengerGroupsPresentationEntity, RecyclerView.ViewHolder>(CALLBACK()) {

    companion object {

        /**
         * View types are layout resource ids, so onCreateViewHolder can inflate viewType directly.
         */
        const val VIEW_TYPE_ITEM = R.layout.cell_messenger_group_list_item

        const val VIEW_TYPE_EMPTY = R.layout.cell_messenger_empty_view

    } // companion object

    private var onClick: ((MessengerChatGroupViewEntity) -> Unit)? = null
    private var onLongClick: ((MessengerChatGroupViewEntity) -> Unit)? = null

    fun setOnClick(onClick: ((MessengerChatGroupViewEntity) -> Unit)?) {
        this.onClick = onClick
    }

    fun setOnLongClick(onLongClick: ((MessengerChatGroupViewEntity) -> Unit)?) {
        this.onLongClick = onLongClick
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is MessengerGroupsPresentationEntity.Item -> VIEW_TYPE_ITEM
        is MessengerGroupsPresentationEntity.EmptyItem -> VIEW_TYPE_EMPTY
    } // getItemViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            VIEW_TYPE_ITEM -> GroupItemViewHolder(CellMessengerGroupListItemBinding.bind(view))
            else -> EmptyItemViewHolder(CellMessengerEmptyViewBinding.bind(view))
        } // when
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val model = getItem(position)) {
            is MessengerGroupsPresentationEntity.Item -> (holder as? GroupItemViewHolder)?.onBind(model)
            is MessengerGroupsPresentationEntity.EmptyItem -> (holder as? EmptyItemViewHolder)?.onBind(model)
        } // when
    } // onBindViewHolder

    inner class GroupItemViewHolder(
        private val binding: CellMessengerGroupListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // adapterPosition is read at click time, so the current row's group is reported.
            itemView.setOnClickListener {
                val item = currentList.getOrNull(adapterPosition) as? MessengerGroupsPresentationEntity.Item
                    ?: return@setOnClickListener
                onClick?.invoke(item.group)
            } // setOnClickListener

            itemView.setOnLongClickListener {
                val item = currentList.getOrNull(adapterPosition) as? MessengerGroupsPresentationEntity.Item
                    ?: return@setOnLongClickListener false
                onLongClick?.invoke(item.group)
                onLongClick != null
            } // setOnLongClickListener
        } // init

        fun onBind(item: MessengerGroupsPresentationEntity.Item) {
            val group = item.group
            val context = itemView.context

            // Only the first case-insensitive match of the query is tinted.
            val name = SpannableString(group.name)
            val query = item.query
            if (!query.isNullOrEmpty()) {
                val index = group.name.indexOf(query, ignoreCase = true)
                if (index != -1) {
                    name.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.tm_green_50)),
                        index,
                        index + query.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } // if
            } // if
            binding.groupNemeTextView.text = name

            MessengerGroupAvatarImageLoader(
                group, context.resources.getDimensionPixelSize(R.dimen._14ssp)
            ).loadIntoImageView(itemView, binding.iconBackgroundImageView)

            val lastMessage = group.lastMessage
            // The sender's name is shown only in group chats, where several people write.
            binding.lastMessageUserNameTextView.visibility =
                if (lastMessage != null && group.isGroupChat) View.VISIBLE else View.GONE
            binding.lastMessageUserNameTextView.text = lastMessage?.sender?.getFullName()
            binding.lastMessageBodyTextView.text = lastMessage?.text.orEmpty()
            binding.lastActivityTextView.text = lastMessage?.timestamp?.takeIf { it > 0 }?.let { timestamp ->
                // Today's messages show the time of day, older ones the date.
                val messageDay = Calendar.getInstance().apply { timeInMillis = timestamp }
                val today = Calendar.getInstance()
                val isToday = messageDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                        messageDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                val format = if (isToday) DateFormat.getTimeFormat(context) else DateFormat.getDateFormat(context)
                format.format(Date(timestamp))
            }.orEmpty()

            binding.badgeView.visibility = if (group.unreadCount > 0) View.VISIBLE else View.GONE
            binding.badgeView.text = group.unreadCount.toString()
            binding.pinView.visibility = if (group.isPinned) View.VISIBLE else View.GONE
        } // onBind

    } // GroupItemViewHolder

    inner class EmptyItemViewHolder(
        private val binding: CellMessengerEmptyViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * In query mode an empty query asks to start searching and a non-empty one says nothing
         * matched; otherwise the layout's own text stays.
         */
        fun onBind(item: MessengerGroupsPresentationEntity.EmptyItem) {
            if (item.isQueryMode) {
                binding.emptyViewTextView.text = itemView.context.getString(
                    if (item.query.isNullOrEmpty()) R.string.START_SEARCHING_NOW else R.string.NO_SEARCHING_RESULTS
                )
            } // if
        } // onBind

    } // EmptyItemViewHolder

    class CALLBACK : DiffUtil.ItemCallback<MessengerGroupsPresentationEntity>() {

        /**
         * Groups match by id; there is at most one empty placeholder.
         */
        override fun areItemsTheSame(
            oldItem: MessengerGroupsPresentationEntity,
            newItem: MessengerGroupsPresentationEntity
        ): Boolean = when {
            oldItem is MessengerGroupsPresentationEntity.Item && newItem is MessengerGroupsPresentationEntity.Item ->
                oldItem.group.id == newItem.group.id
            oldItem is MessengerGroupsPresentationEntity.EmptyItem && newItem is MessengerGroupsPresentationEntity.EmptyItem ->
                true
            else -> false
        } // areItemsTheSame

        override fun areContentsTheSame(
            oldItem: MessengerGroupsPresentationEntity,
            newItem: MessengerGroupsPresentationEntity
        ): Boolean = oldItem == newItem

    } // CALLBACK

} // MessengerGroupsAdapter
