/*
 * Shows a bottom-sheet dialog that lists the views of one special. newInstance stores the special
 * id under KEY_ID, and the view model built through savedStateViewModels expects to find it there.
 * The view model emits the list, and onInitObservers hands each event to the adapter that
 * onSetUpViews created. Because the adapter is lateinit, onSetUpViews must run before any event
 * arrives. Every dismissal is reported to the optional listener as onCancel.
 */
package com.zaltador.mrtomato.ui.categories.specials.special.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentSpecialViewsSheetBinding
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewItemViewEntity
import com.zaltador.mrtomato.ui.categories.specials.special.dialog.adapter.SpecialViewsAdapter
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

class SpecialViewsBottomSheetDialogFragment : BaseFragmentDialog() {

    /**
     * Set by the host after creation; while it is null, selections and dismissals are simply not
     * reported.
     */
    var listener: Listener? = null

    private val viewModel by savedStateViewModels {
        // The factory's it is the SavedStateHandle, which is where the view model looks up KEY_ID.
        SpecialViewsBottomSheetViewModel(TomatoApp.getInstance().session, it)
    }

    private val binding by viewBinding { FragmentSpecialViewsSheetBinding.inflate(layoutInflater) }

    private lateinit var adapter: SpecialViewsAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // Without a context no divider is added, and if the drawable cannot be loaded the
        // decoration keeps its default divider.
        context?.let {
            val divider = DividerItemDecoration(it, LinearLayoutManager.VERTICAL)
            ContextCompat.getDrawable(it, R.drawable.shape_divider_gray_line)?.let(divider::setDrawable)

            binding.recyclerView.addItemDecoration(divider)
        }

        adapter = SpecialViewsAdapter()

        binding.recyclerView.adapter = adapter

    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onViewsChangedEvent.observe(viewLifecycleOwner, EventObserver { setViewsItems(it) })
    }

    private fun setViewsItems(
        items: List<DailySpecialViewItemViewEntity>
    ) {
        adapter.setItems(items)
        // The whole list is replaced, so every row is rebound instead of only the rows that
        // changed.
        adapter.notifyDataSetChanged()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, including the one from exit(), so hosts get onCancel whenever
        // the sheet closes.
        listener?.onCancel()
    }

    private fun onSelectItem(id: Int) {
        listener?.onSelectItem(id)
    }

    private fun exit() {
        dismiss()
    }

    companion object {

        const val KEY_ID = "KEY_ID"

        /**
         * Arguments are kept when the fragment is recreated, so the id stays available under
         * KEY_ID for the view model.
         */
        fun newInstance(id: Int): SpecialViewsBottomSheetDialogFragment {
            val fragment = SpecialViewsBottomSheetDialogFragment()
            fragment.arguments = bundleOf(
                KEY_ID to id
            )

            return fragment
        }
    }

    interface Listener {

        fun onSelectItem(id: Int)

        fun onCancel()
    }

}
