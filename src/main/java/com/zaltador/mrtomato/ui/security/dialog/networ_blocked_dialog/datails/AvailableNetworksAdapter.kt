/*
 * Shows available Wi-Fi networks in a RecyclerView, one inflated row per entry with the network's
 * name and id. Callers assign networksList, and a null list displays as empty.
 */
package com.zaltador.mrtomato.ui.security.dialog.networ_blocked_dialog.datails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.security.wifi.entity.WifiNetworkStatusViewEntity

class AvailableNetworksAdapter: RecyclerView.Adapter<AvailableNetworksAdapter.NetworkViewHolder>() {

    /**
     * The plain setter does not notify the adapter, so the caller must trigger a refresh after
     * replacing the list.
     */
    var networksList: List<WifiNetworkStatusViewEntity>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder {
        // attachToRoot is false because RecyclerView attaches row views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_wiriless_security_available_network,
            parent, false)
        return NetworkViewHolder(view)

    }

    override fun getItemCount(): Int {
        // A null list yields a count of zero.
        return networksList?.let {
            it.size
        }?: 0

    }

    override fun onBindViewHolder(vh: NetworkViewHolder, position: Int) {
        networksList?.let {
            // An out-of-range position is skipped, so the recycled row keeps its previous text.
            it.getOrNull(position)?.let {
                vh.bind(it)
            }
        }
    }

    class NetworkViewHolder(view: View) :RecyclerView.ViewHolder(view){
         var titleTextView: TextView = view.findViewById(R.id.title_text_view)
         var idTextView: TextView = view.findViewById(R.id.network_id_text_view)

        fun bind(status: WifiNetworkStatusViewEntity){
            titleTextView.text = status.name
            idTextView.text = status.wifiId
        }
    }
}
