/*
 * A RecyclerView ListAdapter base that sends every bind through onBindViewHolderWithPayloads with
 * a PayloadsHolder that says which parts of a row to refresh. A full bind passes an empty holder,
 * which isNeedToUpdate treats as a request to update everything. A partial bind passes the holder
 * received as the only payload. ViewHolders receive the item and holder in onBind and can read
 * strings and colors through their item view's context.
 */
package com.zaltador.mrtomato.ui.common

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH: BaseListAdapter.ViewHolder<T>>: ListAdapter<T, VH> {
    constructor(diffCallback: DiffUtil.ItemCallback<T>) : super(diffCallback)
    constructor(asyncDifferConfig: AsyncDifferConfig<T>): super(asyncDifferConfig)

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolderWithPayloads(holder, position)
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // A single PayloadsHolder is bound partially. Merged or other payloads go to super, which
        // falls back to a full bind.
        if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
            onBindViewHolderWithPayloads(holder, position, payloads[0] as PayloadsHolder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The default empty holder marks a full bind.
     */
    abstract fun onBindViewHolderWithPayloads(
            holder: VH,
            position: Int,
            payloads: PayloadsHolder = PayloadsHolder()
    )

    abstract class ViewHolder<T>(view: View): RecyclerView.ViewHolder(view) {

        protected fun getString(@StringRes stringResId: Int): String {
            return itemView.context.getString(stringResId)
        }

        protected fun getColor(@ColorRes colorResId: Int): Int {
            return ContextCompat.getColor(itemView.context, colorResId)
        }

        abstract fun onBind(item: T, payloads: PayloadsHolder)
    }

    class PayloadsHolder(private val items: MutableList<Int> = arrayListOf()) {
        fun add(type: Int) {
            items.add(type)
        }

        fun remove(type: Int) {
            // Types may be added more than once; this removes only the first occurrence of the
            // value, not an index.
            items.remove(type)
        }

        fun clear() {
            items.clear()
        }

        /**
         * Empty means no specific parts were requested, so every type is due; for example, with
         * items [2], type 2 gives true and type 3 false, while with no items both give true.
         */
        fun isNeedToUpdate(payloadType: Int): Boolean {
            return items.isEmpty() || items.contains(payloadType)
        }
    }
}
