/*
 * Shows leaderboard entries in a RecyclerView list and rebinds only the parts of a row that
 * changed. The CALLBACK diff matches old and new entries by user id. For a changed entry, it
 * builds a PayloadsHolder of PayloadType flags naming the parts that differ.
 * onBindViewHolderWithPayloads passes the item and those flags to LeaderBordItemHolder.onBind,
 * which refreshes only the view groups whose flag is asked for. Clicks go to
 * onItemClickForPositionAction with the item at the holder's current position.
 */
package com.zaltador.mrtomato.ui.leaderboard.list.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellLeaderBoardItemBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardItemViewEntity
import com.zaltador.mrtomato.utils.Logger

class LeaderBoardRecyclerAdapter :
    BaseListAdapter<LeaderBoardItemViewEntity, LeaderBoardRecyclerAdapter.LeaderBordItemHolder>(CALLBACK()) {

    /**
     * Flags that CALLBACK.getChangePayload puts in a PayloadsHolder and onBind checks; each names
     * one group of views to refresh. RANK covers only the place text, while LEAGUE covers the
     * colors, place background and medal that depend on the top-3 rank.
     */
    class PayloadType {
        companion object {
            const val USER = 0
            const val USER_ROLE = 1
            const val POINTS = 2
            const val RANK = 3
            const val LEAGUE = 4
            const val IS_CURRENT_USER = 5
        }
    }

    /**
     * Set by the adapter's owner; while null, clicks do nothing. It receives the entity rather
     * than a position, so the caller need not look the item up again.
     */
    var onItemClickForPositionAction: ((LeaderBoardItemViewEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderBordItemHolder =
        LeaderBordItemHolder(
            CellLeaderBoardItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolderWithPayloads(
        holder: LeaderBordItemHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // A null item from getItem leaves the holder as it was.
        getItem(position)?.let {
            holder.onBind(it, payloads)
        }
    }

    inner class LeaderBordItemHolder(private val binding: CellLeaderBoardItemBinding) :
        ViewHolder<LeaderBoardItemViewEntity>(binding.root) {

        /**
         * Registered once per holder rather than on each bind, so it reads the item at click time
         * through adapterPosition; a row that moved after binding still reports its current
         * entity.
         */
        init {
            itemView.setOnClickListener {
                getItem(adapterPosition)?.let { item -> onItemClickForPositionAction?.invoke(item) }
            }
        }

        override fun onBind(item: LeaderBoardItemViewEntity, payloads: PayloadsHolder) {

            // Both colors are set explicitly because a recycled row may still carry the highlight
            // of an earlier current user.
            if (payloads.isNeedToUpdate(PayloadType.IS_CURRENT_USER)) {
                val itemBackgroundColor = if (item.isCurrentUser) {
                    ContextCompat.getColor(itemView.context, R.color.tmGreenLeader)
                } else {
                    ContextCompat.getColor(itemView.context, R.color.tm_white)
                }
                itemView.setBackgroundColor(itemBackgroundColor)
            }

            if (payloads.isNeedToUpdate(PayloadType.USER)) {
                // Adds a space only when both names are present. Ann and Lee give "Ann Lee", a
                // lone last name Lee gives "Lee", and no names give an empty string.
                val fullUserName = buildString {
                    item.user?.firstName?.let {
                        append(it)
                    }
                    item.user?.lastName?.let {
                        if (isNotEmpty()) append(" $it") else append(it)
                    }
                }
                binding.personnelNameTextView.text = fullUserName
            }

            if (payloads.isNeedToUpdate(PayloadType.USER_ROLE)) {
                val roleName = item.user?.role?.name
                binding.roleNameTextView.text = roleName

                val textColor = ContextCompat.getColor(itemView.context, R.color.tm_white)
                val backgroundColor = ContextCompat.getColor(itemView.context, R.color.tm_gray_10)

                // Role colors arrive as hex digits without the leading #, which is added before
                // parsing. A null or unparsable value yields null here, and a parse failure is
                // logged, so the defaults below apply instead of the bind failing.
                val roleTextColor = item.user
                    ?.role
                    ?.fontColor
                    ?.let {
                        try {
                            Color.parseColor("#$it")
                        } catch (e: Throwable) {
                            Logger.logErrorMessage("Error parsing role fontColor: $it", e)
                            null
                        }
                    }

                val roleBackgroundColor = item.user
                    ?.role
                    ?.backgroundColor
                    ?.let {
                        try {
                            Color.parseColor("#$it")
                        } catch (e: Throwable) {
                            Logger.logErrorMessage("Error parsing role backgroundColor: $it", e)
                            null
                        }
                    }

                // Falls back to white text on tm_gray_10 when a role color is missing or bad.
                // Setting a color on every pass also replaces one left behind by a recycled row.
                binding.roleNameTextView.setTextColor(roleTextColor ?: textColor)

                binding.roleCardView.setCardBackgroundColor(roleBackgroundColor ?: backgroundColor)
            }

            if (payloads.isNeedToUpdate(PayloadType.POINTS)) {
                binding.leaderBoardPointsTextView.text = item.points.toString()
            }

            if (payloads.isNeedToUpdate(PayloadType.RANK)) {
                binding.leaderBoardPlaceTextView.text = item.rankInRestaurant.toString()
            }

            if (payloads.isNeedToUpdate(PayloadType.LEAGUE)) {

                // Only ranks 1 to 3 get their own styling. Every other rank, including zero or
                // negative, gets the same silver place color, no place background, a hidden medal
                // and a tmDarkGrey2 points color.
                val rank = item.rankInRestaurant

                val rankTextColor = ContextCompat.getColor(
                    itemView.context,
                    when (rank) {
                        1 -> {
                            R.color.tmOrangeGold
                        }

                        2 -> {
                            R.color.tmGraySilverDark
                        }

                        3 -> {
                            R.color.tmBronzeDark
                        }

                        else -> {
                            R.color.tmGraySilverDark
                        }
                    }
                )

                binding.leaderBoardPlaceTextView.setTextColor(rankTextColor)

                if (rank in 1..3) {
                    val backgroundShape = when (rank) {
                        1 -> {
                            R.drawable.shape_rounded_yellow_10
                        }

                        2 -> {
                            R.drawable.shape_rounded_gray_10
                        }

                        3 -> {
                            R.drawable.shape_rounded_bronze_10
                        }

                        else -> {
                            R.drawable.shape_rounded_gray_10
                        }
                    }

                    binding.leaderBoardPlaceTextView.setBackgroundResource(backgroundShape)
                } else {
                    // Removes a top-3 shape that a recycled holder may still hold.
                    binding.leaderBoardPlaceTextView.background = null
                }

                binding.leaderBoardCupMedalView.isVisible = rank in 1..3
                binding.leaderBoardCupMedalBackgroundView.isVisible = rank in 1..3

                // The medal image is set only for ranks that show a medal; for other ranks the
                // views are hidden, so an old image never shows.
                if (rank in 1..3) {
                    val rankMedall = when (rank) {
                        1 -> {
                            R.drawable.ic_winner_medal_gold
                        }

                        2 -> {
                            R.drawable.ic_winner_medal_silver
                        }

                        3 -> {
                            R.drawable.ic_winner_medal_bronze
                        }

                        else -> {
                            R.drawable.ic_winner_medal_silver
                        }
                    }

                    binding.leaderBoardCupMedalView.setImageResource(rankMedall)

                    val rankBackground = when (rank) {
                        1 -> {
                            R.drawable.shape_circle_yellow_10
                        }

                        2 -> {
                            R.drawable.shape_circle_gray_10
                        }

                        3 -> {
                            R.drawable.shape_circle_bronze_10
                        }

                        else -> {
                            R.drawable.shape_circle_gray_10
                        }
                    }
                    binding.leaderBoardCupMedalBackgroundView.setBackgroundResource(rankBackground)
                }

                // Outside the top three the points text uses tmDarkGrey2, while the place text
                // stays silver.
                val rankPointTextColor = ContextCompat.getColor(
                    itemView.context,
                    when (rank) {
                        1 -> {
                            R.color.tmOrangeGold
                        }

                        2 -> {
                            R.color.tmGraySilverDark
                        }

                        3 -> {
                            R.color.tmBronzeDark
                        }

                        else -> {
                            R.color.tmDarkGrey2
                        }
                    }
                )

                binding.leaderBoardPointsTextView.setTextColor(rankPointTextColor)
            }
        }
    }

    /**
     * Diff rules for the list. Rows are matched by user id, so two entries whose users are both
     * null count as the same row.
     */
    class CALLBACK : DiffUtil.ItemCallback<LeaderBoardItemViewEntity>() {
        override fun areItemsTheSame(
            oldItem: LeaderBoardItemViewEntity,
            newItem: LeaderBoardItemViewEntity
        ): Boolean = oldItem.user?.id == newItem.user?.id

        /**
         * Any difference under the entity's equals makes DiffUtil ask getChangePayload for a
         * partial rebind.
         */
        override fun areContentsTheSame(
            oldItem: LeaderBoardItemViewEntity,
            newItem: LeaderBoardItemViewEntity
        ): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: LeaderBoardItemViewEntity,
            newItem: LeaderBoardItemViewEntity
        ): Any? {
            // Collects one flag per changed part, and several may be set at once; onBind leaves
            // the parts with no flag alone.
            return PayloadsHolder().apply {
                if (oldItem.user?.id != newItem.user?.id ||
                    oldItem.user?.firstName != newItem.user?.firstName ||
                    oldItem.user?.lastName != newItem.user?.lastName
                ) {
                    add(PayloadType.USER)
                }

                // Compares the whole role object, so a change to its name or to either color
                // refreshes all the role views together.
                if (oldItem.user?.role != newItem.user?.role) {
                    add(PayloadType.USER_ROLE)
                }

                if (oldItem.points != newItem.points) {
                    add(PayloadType.POINTS)
                }

                // All ranks outside 1..3 look the same, so LEAGUE is needed only when the new rank
                // is in the top three or the row crosses that boundary. For example, 5 to 7 adds
                // only RANK. Both 2 to 1 and 3 to 4 add RANK and LEAGUE, and in the second case
                // the medal is hidden.
                if (oldItem.rankInRestaurant != newItem.rankInRestaurant) {
                    add(PayloadType.RANK)

                    val oldRank = oldItem.rankInRestaurant

                    val oldIsCardVisible = oldRank in 1..3

                    val newRank = newItem.rankInRestaurant

                    val newIsCardVisible = newRank in 1..3

                    // Medal and colors depend on the exact top-3 rank, not only on visibility
                    if (oldIsCardVisible != newIsCardVisible || newIsCardVisible) {
                        add(PayloadType.LEAGUE)
                    }
                }

                // The highlight depends on isCurrentUser alone, so a change there refreshes only
                // the background.
                if (oldItem.isCurrentUser != newItem.isCurrentUser) {
                    add(PayloadType.IS_CURRENT_USER)
                }
            }
        }
    }

}
