/*
 * Shows each user's activity as a list cell and updates cells field by field. The diff callback
 * matches items by id and compares their contents with equality. For changed items, it records in
 * a PayloadsHolder which fields differ, and the view holder then rewrites only the views whose
 * payload type is flagged. Role text and both role colors share one payload because a single
 * method applies all three.
 */
package com.zaltador.mrtomato.ui.dashboard.users_activity.period.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.dashboard.UserActivity
import com.zaltador.mrtomato.databinding.CellUserActivityBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.utils.tryParseColor

class UsersPeriodActivityAdapter :
    BaseListAdapter<UserActivity, UsersPeriodActivityAdapter.UsersActivityViewHolder>(
        CALLBACK
    ) {

    /**
     * These keys are used both when building change payloads and when checking them in onBind, so
     * a new field needs a key here, a check in getChangePayload and a branch in onBind.
     */
    object PayloadType {
        const val NAME = 0
        const val ROLE = 1
        const val EMAIL = 2
        const val PHONE_NUMBER = 3
        const val VALUE_SYSTEM_ENGAGEMENT = 4
        const val VALUE_PRACTICE = 5
        const val VALUE_TEST = 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsersActivityViewHolder {
        return UsersActivityViewHolder(
            binding = CellUserActivityBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolderWithPayloads(
        holder: UsersActivityViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // A position with no item is left unbound.
        getItem(position)?.let { holder.onBind(it, payloads) }
    }

    class UsersActivityViewHolder(
        private val binding: CellUserActivityBinding
    ) : ViewHolder<UserActivity>(binding.root) {

        override fun onBind(item: UserActivity, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                // A null field clears the view's text.
                binding.userNameTextView.text = item.name
            }

            if (payloads.isNeedToUpdate(PayloadType.ROLE)) {
                setupRoleCardView(item)
            }

            if (payloads.isNeedToUpdate(PayloadType.EMAIL)) {
                binding.userEmailTextView.text = item.email
            }

            if (payloads.isNeedToUpdate(PayloadType.PHONE_NUMBER)) {
                binding.userPhoneNumberTextView.text = item.phoneNumber
            }

            if (payloads.isNeedToUpdate(PayloadType.VALUE_SYSTEM_ENGAGEMENT)) {
                // A percent sign is appended to each value, so an engagement of 42 shows as 42%,
                // while null clears the text.
                binding.textViewUserActivitySystemEngagement.text = item.engagement?.let { "$it%" }
            }

            if (payloads.isNeedToUpdate(PayloadType.VALUE_PRACTICE)) {
                binding.textViewUserActivityPractice.text = item.practice?.let { "$it%" }
            }

            if (payloads.isNeedToUpdate(PayloadType.VALUE_TEST)) {
                binding.textViewUserActivityTest.text = item.test?.let { "$it%" }
            }
        }

        private fun setupRoleCardView(item: UserActivity) {
            // The stored colors lack a leading hash, which is added before parsing; the white and
            // gray resource colors are passed to tryParseColor as its fallback argument.
            val roleFontColor = tryParseColor("#${item.roleFontColor}",
                ContextCompat.getColor(itemView.context, R.color.tm_white)
            )
            @ColorInt val roleBackgroundColor = tryParseColor("#${item.roleBackgroundColor}",
                    ContextCompat.getColor(itemView.context, R.color.tm_gray_10)
                )
            binding.roleNameTextView.apply {
                text = item.role
                setTextColor(roleFontColor)
                // Tints the view's existing background drawable instead of replacing it.
                background.setTint(roleBackgroundColor)
            }
        }
    }

    companion object {
        /**
         * A getter, so every access builds a new callback object.
         */
        val CALLBACK: DiffUtil.ItemCallback<UserActivity>
            get() = object : DiffUtil.ItemCallback<UserActivity>() {
                override fun areItemsTheSame(
                    oldItem: UserActivity,
                    newItem: UserActivity
                ): Boolean = oldItem.id == newItem.id

                // Relies on UserActivity's equals; when it returns false for items with the same
                // id, getChangePayload below decides which views to refresh.
                override fun areContentsTheSame(
                    oldItem: UserActivity,
                    newItem: UserActivity
                ): Boolean = oldItem == newItem

                override fun getChangePayload(
                    oldItem: UserActivity,
                    newItem: UserActivity
                ): PayloadsHolder = PayloadsHolder().apply {
                    if (oldItem.name != newItem.name) add(PayloadType.NAME)
                    // A change in any of the three role fields sets ROLE; for example, a new
                    // background color alone still reapplies the text, font color and tint.
                    if (oldItem.role != newItem.role ||
                        oldItem.roleFontColor != newItem.roleFontColor ||
                        oldItem.roleBackgroundColor != newItem.roleBackgroundColor
                    ) add(PayloadType.ROLE)
                    if (oldItem.email != newItem.email) add(PayloadType.EMAIL)
                    if (oldItem.phoneNumber != newItem.phoneNumber) add(PayloadType.PHONE_NUMBER)
                    if (oldItem.engagement != newItem.engagement)
                        add(PayloadType.VALUE_SYSTEM_ENGAGEMENT)
                    if (oldItem.practice != newItem.practice)
                        add(PayloadType.VALUE_PRACTICE)
                    if (oldItem.test != newItem.test)
                        add(PayloadType.VALUE_TEST)
                }
            }
    }
}
