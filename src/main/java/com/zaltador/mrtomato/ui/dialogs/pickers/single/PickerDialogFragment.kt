/*
 * Shows a titled vertical carousel of strings in a dialog and reports the position the user
 * confirms. newInstance packs the title, items, start position and visible count into the
 * arguments. PickerViewModel reads the first three back through its SavedStateHandle, and
 * onSetUpViews reads the count directly. Each change of the centred item goes into the view model,
 * whose position LiveData scrolls the list. Confirming by button or by tapping the centred item
 * emits an event that calls OnConfirmListener and then dismisses. Every dismissal then calls
 * OnDismissListener.
 */
package com.zaltador.mrtomato.ui.dialogs.pickers.single

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.azoft.carousellayoutmanager.DefaultChildSelectionListener
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogPickerSingleBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.pickers.single.adapter.CarouselPickerRecyclerViewAdapter
import com.zaltador.mrtomato.utils.orDefault

class PickerDialogFragment : BaseDialogFragment() {

    /**
     * JvmName renames the generated setters so they do not clash on the JVM with the explicit
     * setOnConfirmListener and setOnDismissListener below.
     */
    @set:JvmName("assignOnConfirmListener")
    var onConfirmListener: OnConfirmListener? = null
    @set:JvmName("assignOnDismissListener")
    var onDismissListener: OnDismissListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        onConfirmListener = listener
    }

    fun setOnDismissListener(listener: OnDismissListener?) {
        onDismissListener = listener
    }

    /**
     * Lazy delegates keep one layout manager and one adapter per fragment instance; the adapter
     * starts with no items until the items LiveData delivers them.
     */
    private val layoutManager by lazy { CarouselLayoutManager(RecyclerView.VERTICAL, false) }
    private val adapter by lazy { CarouselPickerRecyclerViewAdapter(null) }

    private val binding by viewBinding { FragmentDialogPickerSingleBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<PickerViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSetUpViews() {
        val maxVisibleItems = requireArguments().getInt(
            "KEY_MAX_VISIBLE_ITEMS",
            DEFAULT_MAX_VISIBLE_ITEMS
        )
        with(layoutManager) {
            setMaxVisibleItems(maxVisibleItems)
            setPostLayoutListener(CarouselZoomPostLayoutListener())
            addOnItemSelectionListener(object : CarouselLayoutManager.OnCenterItemSelectionListener {
                override fun onCenterItemChanged(adapterPosition: Int) {
                    // Ignores NO_POSITION so the adapter and view model never store -1 as the
                    // selection.
                    if (RecyclerView.NO_POSITION != adapterPosition) {
                        adapter.centerItemPosition = adapterPosition
                        // Notifies the whole range with the ITEM_POSITION_CHANGED payload, so rows
                        // get a partial rebind rather than a full one after the centre moves.
                        adapter.notifyItemRangeChanged(
                            0,
                            adapter.itemCount,
                            CarouselPickerRecyclerViewAdapter.PayloadType.ITEM_POSITION_CHANGED
                        )
                        viewModel.onPositionChanged(adapterPosition)
                    }
                }
            })
        }
        with(binding.recyclerView) {
            setLayoutManager(this@PickerDialogFragment.layoutManager)
            setHasFixedSize(true)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            addOnScrollListener(CenterScrollListener())
        }
        // A tap on the centred child confirms just like the positive button, using the position
        // last stored in the view model rather than the tapped view's index.
        DefaultChildSelectionListener.initCenterItemListener(object : DefaultChildSelectionListener.OnCenterItemClickListener {
            override fun onCenterItemClicked(
                recyclerView: RecyclerView,
                carouselLayoutManager: CarouselLayoutManager,
                v: View
            ) {
                recyclerView.getChildLayoutPosition(v)
                viewModel.onConfirm()
            }
        }, binding.recyclerView, layoutManager)
        binding.recyclerView.adapter = adapter

        binding.positiveButton.setOnClickListener {
            viewModel.onConfirm()
        }
        // Cancelling dismisses without calling OnConfirmListener, but onDismiss still fires
        // OnDismissListener.
        binding.negativeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.title.observe(viewLifecycleOwner, ::setTitleText)
        viewModel.items.observe(viewLifecycleOwner, ::setItems)
        viewModel.position.observe(viewLifecycleOwner, ::setItemPosition)
        // The listener receives the position before dismiss(), so on the confirm path
        // OnConfirmListener runs ahead of OnDismissListener.
        observeEvent(viewModel.confirmAndDismiss, viewLifecycleOwner) {
            onConfirmListener?.onConfirmResult(it)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismissed()
    }

    private fun setTitleText(titleText: String?) {
        binding.titleTextView.text = titleText
    }

    private fun setItems(items: List<String>?) {
        // Copies the list into a mutable one and refreshes every row; null clears the adapter's
        // items.
        adapter.items = items?.toMutableList()
        adapter.notifyDataSetChanged()
    }

    /**
     * With three items, position 2 scrolls to index 2, while 3 or -1 scroll to index 0.
     */
    private fun setItemPosition(position: Int) {
        // Out-of-range positions fall back to the first item
        binding.recyclerView.scrollToPosition(
            position.takeIf { it in 0 until adapter.itemCount }.orDefault(0)
        )
    }

    override fun getTheme() = R.style.TomatoDialogTheme

    fun interface OnConfirmListener {

        fun onConfirmResult(position: Int)
    }

    fun interface OnDismissListener {

        fun onDismissed()
    }

    companion object {

        private const val DEFAULT_MAX_VISIBLE_ITEMS = 3

        /**
         * These bundle keys must match the strings PickerViewModel passes to SavedStateHandle; a
         * renamed key would leave that LiveData without a value.
         */
        fun newInstance(
            titleText: String?,
            items: List<String>?,
            defaultItemPosition: Int = 0,
            maxVisibleItems: Int = DEFAULT_MAX_VISIBLE_ITEMS
        ) = PickerDialogFragment().apply {
            arguments = bundleOf(
                "KEY_TITLE" to titleText,
                "KEY_ITEMS" to items,
                "KEY_DEFAULT_ITEM" to defaultItemPosition,
                "KEY_MAX_VISIBLE_ITEMS" to maxVisibleItems
            )
        }
    }
}
