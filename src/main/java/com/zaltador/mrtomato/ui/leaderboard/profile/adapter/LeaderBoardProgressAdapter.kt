/*
 * Shows a leaderboard profile's achievement rows in a RecyclerView list and redraws only the parts
 * of a cell whose fields changed. CALLBACK treats rows as the same when their type matches. When
 * their contents differ, it builds a PayloadsHolder that flags each changed field: type, value,
 * active state or points. The view holder reads those flags and reruns only the matching setters.
 * Type picks the icon, title and description wording, value and points fill in text, and the
 * active flag switches between full colour and grayscale.
 */
package com.zaltador.mrtomato.ui.leaderboard.profile.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellLeaderBoardProgressBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardAchievementViewEntity

class LeaderBoardProgressAdapter : BaseListAdapter<LeaderBoardAchievementViewEntity, LeaderBoardProgressAdapter.LeaderBoardProgressViewHolder>(CALLBACK()) {
    /**
     * Each constant stands for one entity field; getChangePayload adds them to a PayloadsHolder
     * and onBind checks them with isNeedToUpdate.
     */
    object PayloadType {
        const val TYPE = 1
        const val VALUE = 2
        const val IS_ACTIVE = 3
        const val POINTS = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderBoardProgressViewHolder {
        val binding = CellLeaderBoardProgressBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return LeaderBoardProgressViewHolder(binding)
    }

    /**
     * A null item leaves the holder untouched, so the cell keeps whatever it showed before.
     */
    override fun onBindViewHolderWithPayloads(holder: LeaderBoardProgressViewHolder, position: Int, payloads: PayloadsHolder) {
        val item = getItem(position)
        if (item != null) holder.onBind(item, payloads)
    }

    class LeaderBoardProgressViewHolder(private val binding: CellLeaderBoardProgressBinding) : ViewHolder<LeaderBoardAchievementViewEntity>(binding.root) {

        override fun onBind(item: LeaderBoardAchievementViewEntity, payloads: PayloadsHolder) {

            if (payloads.isNeedToUpdate(PayloadType.TYPE)) {
                setImage(item.type)
                setTitle(item.type)
            }

            // The outer test admits the three flags that can affect value or description. Type 9
            // also gets through on a points change alone, because its description depends on
            // points: going from 80 to 120 points switches its wording.
            if (payloads.isNeedToUpdate(PayloadType.TYPE) || payloads.isNeedToUpdate(PayloadType.VALUE) || payloads.isNeedToUpdate(PayloadType.POINTS)) {
                // Type 9 (genius) shows a fixed value and a points-dependent description
                if(item.type == 9 || payloads.isNeedToUpdate(PayloadType.VALUE)) {
                    setValue(item)
                    setDescription(item)
                }
            }

            // The points text is redrawn on a type flag as well, so a cell bound with a new type
            // never keeps the old row's points.
            if (payloads.isNeedToUpdate(PayloadType.TYPE) || payloads.isNeedToUpdate(PayloadType.POINTS) ) {
                setItemPoints(item.points)
            }

            // Colours and the grayscale filter are driven only by the IS_ACTIVE flag.
            if (payloads.isNeedToUpdate(PayloadType.IS_ACTIVE) ) {
                setItemIsActive(item.isActive)
            }
        }

        /**
         * A type outside 1 to 9 passes resource id 0 to setImageResource.
         */
        private fun setImage(type: Int){
            val imageRes = when (type) {
                1 -> R.drawable.ic_achievement_correct_answers
                2 -> R.drawable.ic_achievement_app_usage
                3 -> R.drawable.ic_achievement_practice
                4 -> R.drawable.ic_achievement_checklist
                5 -> R.drawable.ic_achievement_messenger
                6 -> R.drawable.ic_achievement_cork_academy
                7 -> R.drawable.ic_achievement_social
                8 -> R.drawable.ic_achievement_gamer
                9 -> R.drawable.ic_achievement_genius
                else -> 0
            }
            binding.imageViewAchievement.setImageResource(imageRes)
        }

        /**
         * A type outside 1 to 9 gives null, which leaves the title TextView empty.
         */
        private fun setTitle(type: Int) {
            val title = when (type) {
                1 -> R.string.ACHIEVEMENT_TITLE_CORRECT_ANSWERS
                2 -> R.string.ACHIEVEMENT_TITLE_APP_USAGE
                3 -> R.string.ACHIEVEMENT_TITLE_PRACTICE
                4 -> R.string.ACHIEVEMENT_TITLE_CHECKLISTS_USAGE
                5 -> R.string.ACHIEVEMENT_TITLE_MESSENGER_USAGE
                6 -> R.string.ACHIEVEMENT_TITLE_CORK_ACADEMY_EXPERT
                7 -> R.string.ACHIEVEMENT_TITLE_SOCIALLY_ACTIVE
                8 -> R.string.ACHIEVEMENT_TITLE_GAMER
                9 -> R.string.ACHIEVEMENT_TITLE_GENIUS
                else -> null
            }
            binding.achievementTitleTextView.text = title?.let { itemView.resources.getString(it) }
        }

        /**
         * For type 9 the shown value is always the literal "100", whatever item.value holds.
         */
        private fun setValue(item: LeaderBoardAchievementViewEntity){
            binding.textViewAchievementValue.text =
                if (item.type == 9) "100"
                else item.value.toString()
        }

        /**
         * Types 1 and 6 format the correct-answers string with value. Types 2 to 5, 7 and 8 use
         * the days plural, where value both picks the plural form and fills the number, so value 1
         * and value 5 can get different wording. Any other type clears the text.
         */
        private fun setDescription(item: LeaderBoardAchievementViewEntity) {
            val description = when (item.type) {
                1 ->
                    itemView.resources.getString(R.string.ACHIEVEMENT_CORRECT_ANSWERS_IN_A_ROW, item.value)
                2 ->
                    itemView.resources.getQuantityString(R.plurals.DAYS_IN_A_ROW_PLURALS, item.value, item.value)
                3 ->
                    itemView.resources.getQuantityString(R.plurals.DAYS_IN_A_ROW_PLURALS, item.value, item.value)
                4 ->
                    itemView.resources.getQuantityString(R.plurals.DAYS_IN_A_ROW_PLURALS, item.value, item.value)
                5 ->
                    itemView.resources.getQuantityString(R.plurals.DAYS_IN_A_ROW_PLURALS, item.value, item.value)
                6 ->
                    itemView.resources.getString(R.string.ACHIEVEMENT_CORRECT_ANSWERS_IN_A_ROW, item.value)
                7 ->
                    itemView.resources.getQuantityString(R.plurals.DAYS_IN_A_ROW_PLURALS, item.value, item.value)
                8 ->
                    itemView.resources.getQuantityString(R.plurals.DAYS_IN_A_ROW_PLURALS, item.value, item.value)
                9 -> {
                    // The cut-off is inclusive: 100 points gives the pass-test text, while 101 or
                    // more gives the certification text.
                    if (item.points <= 100) itemView.resources.getString(R.string.ACHIEVEMENT_GENIUS_PASS_TEST)
                    else itemView.resources.getString(R.string.ACHIEVEMENT_GENIUS_PASS_CERTIFICATION)
                }
                else -> null
            }

            binding.achievementDescTextView.text = description
        }

        /**
         * Saturation 1 keeps the original colours and 0 turns them gray. The same setting is
         * applied to the icon and to the value badge's background.
         */
        private fun setItemIsActive(isActive: Boolean) {
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(if (isActive) 1f else 0f)
            val grayscaleFilter = ColorMatrixColorFilter(colorMatrix)
            binding.imageViewAchievement.colorFilter = grayscaleFilter

            val matrix = ColorMatrix()
            matrix.setSaturation(if (isActive) 1f else 0f)

            val colorFilter = ColorMatrixColorFilter(matrix)
            val drawable = ResourcesCompat.getDrawable(itemView.context.resources, R.drawable.ic_achievement_value_background, null)
            // mutate() gives this cell its own drawable state. Without it, the filter could leak
            // to other drawables loaded from the same resource.
            val changedColorDrawable = drawable?.mutate()?.apply {
                setColorFilter(colorFilter)
            }
            changedColorDrawable?.let {
                binding.textViewAchievementValue.background = it
            }

            // By resource, an active row gets tm_gray_100 for its description and tm_green_50 for
            // its points. An inactive row gets tm_gray_70 and tm_gray_40, whatever the variable
            // names say.
            val activeTitle = ContextCompat.getColor(itemView.context, R.color.tm_gray_70)
            val deleteTitle = ContextCompat.getColor(itemView.context, R.color.tm_gray_100)

            val textDeleteColor = ContextCompat.getColor(itemView.context, R.color.tm_gray_40)
            val textActiveColor = ContextCompat.getColor(itemView.context, R.color.tm_green_50)
            binding.achievementDescTextView.setTextColor(if (isActive) deleteTitle else activeTitle)
            binding.achievementPointsTextView.setTextColor(if (isActive) textActiveColor else textDeleteColor)
        }

        /**
         * Points are inserted into the ACHIEVEMENT_POINTS format string as its single argument.
         */
        private fun setItemPoints(points: Int) {
            binding.achievementPointsTextView.text = itemView.resources.getString(
                R.string.ACHIEVEMENT_POINTS, points
            )
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<LeaderBoardAchievementViewEntity>() {
        override fun areItemsTheSame(
            oldItem: LeaderBoardAchievementViewEntity,
            newItem: LeaderBoardAchievementViewEntity
        ): Boolean {
            // Identity is the type alone, so two entries with the same type count as one row. An
            // entry whose type changes is treated as a different row rather than an updated one.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: LeaderBoardAchievementViewEntity,
            newItem: LeaderBoardAchievementViewEntity
        ): Boolean {
            // This relies on the entity's equals. When it reports a difference, DiffUtil calls
            // getChangePayload to learn which fields changed.
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: LeaderBoardAchievementViewEntity,
            newItem: LeaderBoardAchievementViewEntity
        ): Any? {

            // Each differing field adds its own flag. For example, old value 3 with 30 points
            // against new value 4 with 30 points adds only VALUE, so onBind refreshes just the
            // value and description. Since getChangePayload only sees pairs whose type already
            // matched, TYPE is not added here in practice.
            return PayloadsHolder().apply {

                if (oldItem.type != newItem.type) {
                    add(PayloadType.TYPE)
                }

                if (oldItem.value != newItem.value) {
                    add(PayloadType.VALUE)
                }

                if (oldItem.isActive != newItem.isActive) {
                    add(PayloadType.IS_ACTIVE)
                }

                if (oldItem.points != newItem.points) {
                    add(PayloadType.POINTS)
                }


            }

        }
    }
}
