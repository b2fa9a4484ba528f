/*
 * Shows a dialog where the user picks hours, minutes and, optionally, seconds on three vertical
 * carousel wheels. The values passed to newInstance go into the arguments bundle, and the
 * saved-state view model supplies the title, the value lists and the initial positions as
 * LiveData. onInitObservers pushes that data into the adapters and scroll positions. Each wheel
 * reports its centered index back to the view model, and the buttons ask the view model to confirm
 * or close. The view model answers with UI events that either call the confirm listener or dismiss
 * the dialog.
 */
package com.zaltador.mrtomato.ui.dialogs.pickers.time

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogBarabanTimePickerBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.pickers.single.adapter.CarouselPickerRecyclerViewAdapter
import com.zaltador.mrtomato.ui.dialogs.pickers.time.adapter.CarouselTimePikerAdapter
import com.zaltador.mrtomato.ui.dialogs.pickers.time.common.BarabanTimePickerUiEvent

class BarabanTimePickerDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * The values are stored under literal string keys, so any code that reads them back must
         * use exactly the same strings.
         */
        fun newInstance(
            titleText: String,
            hours: Int = 0,
            minutes: Int = 0,
            seconds: Int = 0,
            secondEnabled: Boolean = true,
        ): BarabanTimePickerDialogFragment {
            return BarabanTimePickerDialogFragment()
                .apply {
                    arguments = bundleOf(
                        "KEY_TITLE" to titleText,
                        "KEY_HOURS" to hours,
                        "KEY_MINUTES" to minutes,
                        "KEY_SECONDS" to seconds,
                        "KEY_SECONDS_ENABLED" to secondEnabled
                    )
                }
        }

    }

    /**
     * Without the renamed setter, the property's generated setter would have the same JVM
     * signature as the explicit setOnDismissListener below, and the two would clash.
     */
    @set:JvmName("assignOnDismissListener")
    var onDismissListener: OnDismissListener? = null
    @set:JvmName("assignOnConfirmListener")
    var onConfirmListener: OnConfirmListener? = null

    fun setOnDismissListener(listener: OnDismissListener?) {
        onDismissListener = listener
    }

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        onConfirmListener = listener
    }

    /**
     * The adapters are fragment fields created on first use, so if the view is recreated the same
     * adapter instances are attached again.
     */
    private val adapterHours by lazy { CarouselTimePikerAdapter() }
    private val adapterMinutes by lazy { CarouselTimePikerAdapter() }
    private val adapterSeconds by lazy { CarouselTimePikerAdapter() }

    private val viewModel by savedStateViewModels { BarabanTimePickerViewModel(it) }

    /**
     * The binding is inflated with the fragment's own layoutInflater, and onCreateView returns its
     * root, ignoring the inflater and container it receives.
     */
    private val binding by viewBinding { FragmentDialogBarabanTimePickerBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        setUp(binding.recyclerViewHours, adapterHours, viewModel::onHoursPositionChanged)
        setUp(binding.recyclerViewMinutes, adapterMinutes, viewModel::onMinutesPositionChanged)
        setUp(binding.recyclerViewSeconds, adapterSeconds, viewModel::onSecondsPositionChanged)
        binding.positiveButton.setOnClickListener { viewModel.onConfirm() }
        binding.negativeButton.setOnClickListener { viewModel.onClose() }
    }

    /**
     * Configures one wheel and sends its centered index to doAfterItemSelected, which is one of
     * the view model's position callbacks.
     */
    private fun setUp(
        recyclerView: RecyclerView,
        adapter: CarouselTimePikerAdapter,
        doAfterItemSelected: (position: Int) -> Unit
    ) {
        // The true argument makes the carousel circular, so each wheel wraps from its last value
        // back to its first. setMaxVisibleItems(2) limits how many neighbours are drawn around the
        // center item.
        val carouselLayoutManager = CarouselLayoutManager(CarouselLayoutManager.VERTICAL, true)
        carouselLayoutManager.setMaxVisibleItems(2)
        carouselLayoutManager.addOnItemSelectionListener(object :
            CarouselLayoutManager.OnCenterItemSelectionListener {
            override fun onCenterItemChanged(adapterPosition: Int) {
                // The carousel can report INVALID_POSITION, for example while the list is empty.
                // That case is skipped so the adapter and view model never receive an index of -1.
                if (CarouselLayoutManager.INVALID_POSITION != adapterPosition) {
                    adapter.setCenterItemPosition(adapterPosition)
                    // Every item is rebound, because each one's appearance depends on its distance
                    // from the new center. The payload lets the adapter do a partial bind instead
                    // of a full rebind.
                    adapter.notifyItemRangeChanged(
                        0,
                        adapter.itemCount,
                        CarouselPickerRecyclerViewAdapter.PayloadType.ITEM_POSITION_CHANGED
                    )
                    doAfterItemSelected(adapterPosition)
                }
            }
        })

        with(recyclerView) {
            layoutManager = carouselLayoutManager
            setHasFixedSize(true)
            overScrollMode = View.OVER_SCROLL_NEVER
            // CenterScrollListener snaps the closest item to the center when scrolling ends, so
            // the wheel always rests on a whole value.
            addOnScrollListener(CenterScrollListener())
            this.adapter = adapter
        }

    }

    override fun onInitObservers() {
        super.onInitObservers()

        with(viewModel) {
            secondsEnabled.observe(viewLifecycleOwner, ::setSecondsEnabled)
            title.observe(viewLifecycleOwner, ::setTitleText)
            hoursValues.observe(viewLifecycleOwner, ::setItemsForHours)
            minutesValues.observe(viewLifecycleOwner, ::setItemsForMinutes)
            secondsValues.observe(viewLifecycleOwner, ::setItemsForSeconds)
            selectedHour.observe(viewLifecycleOwner, ::setItemPositionForHours)
            selectedMinute.observe(viewLifecycleOwner, ::setItemPositionForMinutes)
            selectedSecond.observe(viewLifecycleOwner, ::setItemPositionForSeconds)
            performUiEvent.observeEvent(viewLifecycleOwner, ::performUiEvent)
        }
    }

    private fun performUiEvent(uiEvent: BarabanTimePickerUiEvent) {
        when (uiEvent) {
            is BarabanTimePickerUiEvent.Confirm -> confirm(
                uiEvent.hours,
                uiEvent.minutes,
                uiEvent.seconds
            )
            is BarabanTimePickerUiEvent.Close -> close()
        }
    }

    /**
     * A cancel (back press or a touch outside) is routed through dismiss, which in turn reaches
     * onDismiss and the dismiss listener.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This is the only place the dismiss listener is called. confirm only reports the values
        // and does not dismiss the dialog itself.
        onDismissListener?.onDismissed()
    }

    override fun getTheme(): Int {
        return R.style.TomatoDialogTheme
    }

    private fun setTitleText(titleText: String?) {
        binding.titleTextView.text = titleText
    }

    private fun setItemsForHours(items: List<String>) {
        adapterHours.submitList(items)
    }

    /**
     * Jumps straight to the index without animation. The index refers to the list most recently
     * submitted for this wheel.
     */
    private fun setItemPositionForHours(position: Int) {
        binding.recyclerViewHours.scrollToPosition(position)
    }

    private fun setItemsForMinutes(items: List<String>) {
        adapterMinutes.submitList(items)
    }

    private fun setItemPositionForMinutes(position: Int) {
        binding.recyclerViewMinutes.scrollToPosition(position)
    }

    private fun setItemsForSeconds(items: List<String>) {
        adapterSeconds.submitList(items)
    }

    private fun setItemPositionForSeconds(position: Int) {
        binding.recyclerViewSeconds.scrollToPosition(position)
    }

    private fun setSecondsEnabled(enabled: Boolean) {
        // GONE removes the seconds wheel from the layout entirely, so the remaining wheels take up
        // its space.
        binding.secondsView.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun confirm(hours: Int, minutes: Int, seconds: Int) {
        onConfirmListener?.onConfirmResult(hours, minutes, seconds)
    }

    private fun close() {
        dismiss()
    }

    /**
     * Declared as a fun interface so callers can pass a lambda. OnConfirmListener is a plain
     * interface and needs an object expression.
     */
    fun interface OnDismissListener {

        fun onDismissed()

    }

    interface OnConfirmListener {


        /**
         * The default values only help callers that invoke this method directly. The fragment
         * always passes all three values from the Confirm event.
         */
        fun onConfirmResult(hours: Int = 0, minutes: Int = 0, seconds: Int = 0)

    }

}
