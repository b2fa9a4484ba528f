/*
 * Shows WiFi networks in a list; each row has a name, an id and an on/off switch. Switch toggles
 * are reported to the listener passed to the constructor. When the list changes, DiffUtil matches
 * rows by wifiId, and the callback records in a PayloadsHolder which fields differ, so onBind
 * rewrites only those views. The holder mutes its switch listener while it sets the switch from
 * data, so these programmatic changes are not reported.
 */
package com.zaltador.mrtomato.ui.security.wifi.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.databinding.CellWirilessSecurityNetworkBinding
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.security.wifi.entity.WifiNetworkStatusViewEntity

class WiFiSecurityNetworksAdapter(
    private val onNetworkEnabledChangeListener: OnNetworkEnabledChangeListener
) : BaseListAdapter<WifiNetworkStatusViewEntity, WiFiSecurityNetworksAdapter.NetworkViewHolder>(
    CALLBACK()
) {

    /**
     * Field codes that getChangePayload adds to a PayloadsHolder and onBind checks; each code
     * selects one view to refresh.
     */
    object PayloadType {
        const val NAME = 0
        const val NETWORK_ID = 1
        const val IS_ACTIVE = 2
        const val IS_EDITABLE = 3
    }

    class CALLBACK : DiffUtil.ItemCallback<WifiNetworkStatusViewEntity>() {
        override fun areItemsTheSame(
            oldItem: WifiNetworkStatusViewEntity,
            newItem: WifiNetworkStatusViewEntity
        ): Boolean {
            // Identity is wifiId alone, so a row whose id changes is treated as a removal plus an
            // insertion.
            return oldItem.wifiId == newItem.wifiId
        }

        override fun areContentsTheSame(
            oldItem: WifiNetworkStatusViewEntity,
            newItem: WifiNetworkStatusViewEntity
        ): Boolean {
            return oldItem.name == newItem.name
                    && oldItem.wifiId == newItem.wifiId
                    && oldItem.isActive == newItem.isActive
                    && oldItem.isEditable == newItem.isEditable
        }

        /**
         * DiffUtil calls this only for rows that are the same item but have different contents.
         * The holder lists each changed field among the four compared. For example, a row whose
         * name changed and whose switch flipped gets NAME and IS_ACTIVE.
         */
        override fun getChangePayload(
            oldItem: WifiNetworkStatusViewEntity,
            newItem: WifiNetworkStatusViewEntity
        ): Any? {
            val payloadsHolder = PayloadsHolder()

            if (oldItem.name != newItem.name) {
                payloadsHolder.add(PayloadType.NAME)
            }

            if (oldItem.wifiId != newItem.wifiId) {
                payloadsHolder.add(PayloadType.NETWORK_ID)
            }

            if (oldItem.isActive != newItem.isActive) {
                payloadsHolder.add(PayloadType.IS_ACTIVE)
            }

            if (oldItem.isEditable != newItem.isEditable) {
                payloadsHolder.add(PayloadType.IS_EDITABLE)
            }

            return payloadsHolder
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder {
        val binding = CellWirilessSecurityNetworkBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return NetworkViewHolder(binding)
    }

    override fun onBindViewHolderWithPayloads(
        holder: NetworkViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // If getItem yields null, binding is skipped and the row keeps its current views.
        getItem(position)?.let { data ->
            holder.onBind(data, payloads)
        }
    }

    inner class NetworkViewHolder(
        private val binding: CellWirilessSecurityNetworkBinding
    ) : ViewHolder<WifiNetworkStatusViewEntity>(binding.root) {

        /**
         * Gate for the switch listener. It starts false, and onBind clears it while setting
         * isChecked from data, so those changes are not reported as user actions.
         */
        var reactOnChange = false

        init {
            binding.switchBtn.setOnCheckedChangeListener { _, isChecked ->
                if (reactOnChange) {
                    // The position is looked up when the tap happens rather than captured at bind
                    // time, so a moved row reports its current item. getOrNull drops taps when the
                    // position is invalid, such as -1 during removal.
                    currentList.getOrNull(adapterPosition)?.let { data ->
                        onNetworkEnabledChangeListener.onChangedState(
                            newState = isChecked,
                            networkData = data
                        )
                    }
                }
            }
        }

        override fun onBind(data: WifiNetworkStatusViewEntity, payloads: PayloadsHolder) {
            if (payloads.isNeedToUpdate(PayloadType.NAME)) {
                binding.titleTextView.text = data.name
            }

            if (payloads.isNeedToUpdate(PayloadType.NETWORK_ID)) {
                binding.idTextView.text = data.wifiId
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_ACTIVE)) {
                // Muted so the listener ignores the data-driven change below, then re-armed
                // afterwards so later user taps are reported.
                reactOnChange = false

                if (binding.switchBtn.isChecked != data.isActive) {
                    binding.switchBtn.isChecked = data.isActive
                }

                reactOnChange = true
            }

            if (payloads.isNeedToUpdate(PayloadType.IS_EDITABLE)) {
                // A disabled switch cannot be toggled by the user, so rows whose isEditable is
                // false send no callbacks.
                binding.switchBtn.isEnabled = data.isEditable
            }
        }
    }
}
