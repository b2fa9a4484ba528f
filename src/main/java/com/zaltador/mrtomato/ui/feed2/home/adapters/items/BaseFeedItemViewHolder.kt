/*
 * Abstract base for feed item view holders. Subclasses bind a wrapper entity together with change
 * payloads in onBind and release their state in onUnbind. The base holds optional callbacks for
 * looking up the adapter item by position, for item clicks and for more-menu clicks, and it
 * exposes the context of the item view.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

import io.reactivex.disposables.CompositeDisposable

@Suppress("UNUSED_PARAMETER")
abstract class BaseFeedItemViewHolder(
    view: View,
    protected val onGetAdapterItem: ((adapterPosition: Int) -> FeedItemWrapperViewEntity?)? = null,
    protected val onItemClick: ((item: BaseFeedItemViewEntity) -> Unit)? = null,
    protected val onMoreMenuClick: ((item: BaseFeedItemViewEntity) -> Unit)? = null
) : RecyclerView.ViewHolder(view) {

    abstract fun onBind(item: FeedItemWrapperViewEntity, payloads: PayloadsHolder)

    abstract fun onUnbind()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Read from itemView on every access, so it always matches the view this holder currently
     * wraps.
     */
    protected val context: Context get() = itemView.context

    /**
     * By default the holder has no media view, and subclasses may override this.
     */
    open fun getMediaContentView(): View? {
        return null
    }

    fun setRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
    }

}
